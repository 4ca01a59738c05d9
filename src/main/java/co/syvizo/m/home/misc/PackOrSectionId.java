/*
 * Carries either a pack id or a section id, with 0 meaning "not set". It is built through the
 * static factories or fromIntent, and callers test isPack or isSection before reading the matching
 * getter. The getters log an error when the requested id is not positive, but they still return
 * it.
 */
package co.syvizo.m.home.misc;

import android.content.Intent;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionIdList;

public class PackOrSectionId {

    /* ----------------------------------------
     * Fields
     * ---------------------------------------- */

    private final static LLog LOG = LLogImpl.getLogger(PackOrSectionId.class, true);

    /**
     * Both ids start at 0. The checks below use > 0, so 0 or a negative value both count as
     * absent.
     */
    private int packId = 0, sectionId = 0;

    /* ----------------------------------------
     * Constructors
     * ---------------------------------------- */

    public static PackOrSectionId forPack(Pack pack) {
        return new PackOrSectionId().setPackId(pack.getId());
    }

    public static PackOrSectionId forPackId(int packId) {
        return new PackOrSectionId().setPackId(packId);
    }

    public static PackOrSectionId forSection(Section section) {
        return new PackOrSectionId().setSectionId(section.getId());
    }

    public static PackOrSectionId forSectionId(int sectionId) {
        return new PackOrSectionId().setSectionId(sectionId);
    }

    public static PackOrSectionId fromIntent(Intent intent) {
        // A null result from tryExtractFrom is treated as "this list is not in the intent".
        PackIdList packIdList = PackIdList.tryExtractFrom(intent);
        SectionIdList sectionIdList = SectionIdList.tryExtractFrom(intent);

        // When both lists are present the pack wins. Only its first id is kept, and the section id
        // stays 0.
        if(packIdList != null && sectionIdList != null) {
            LOG.e("Both idLists cant be set, will use pack. packIdList != null && sectionIdList != null");
            PackOrSectionId result = new PackOrSectionId();
            result.packId = packIdList.first();
            LOG.i("createFromIntent");
            return result;
        }

        if(packIdList != null) {
            PackOrSectionId result = new PackOrSectionId();
            result.packId = packIdList.first();
            LOG.i("createFromIntent packId = " + result.packId);
            return result;
        }

        if(sectionIdList != null) {
            PackOrSectionId result = new PackOrSectionId();
            result.sectionId = sectionIdList.first();
            LOG.i("createFromIntent sectionId = " + result.sectionId);
            return result;
        }

        // An intent that carries neither list cannot be represented, so it fails fast rather than
        // returning an empty object.
        throw new IllegalArgumentException("Intent contains neither pack or section");

    }


    /* ----------------------------------------
     * Getter && Setter
     * ---------------------------------------- */

    public PackOrSectionId setPackId(int packId) {
        this.packId = packId;
        return this;
    }

    private PackOrSectionId setSectionId(int sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public int getPackId() {
        if(packId <= 0) {
            LOG.e("packId <=0, please check with isPack before you request the ID");
        }
        return packId;
    }

    public int getSectionId() {
        if(sectionId <= 0) {
            LOG.e("sectionId <=0, please check with isSection before you request the ID");
        }
        return sectionId;
    }

    public boolean isPack() {
        return packId > 0;
    }

    public boolean isSection() {
        return sectionId > 0;
    }

    /**
     * Example: packId 0 and sectionId 7 gives true. When both are 0 it logs and returns false.
     */
    public boolean isValid() {
        if(packId > 0) return true;
        if(sectionId > 0) return true;

        LOG.e("isValid() == false, packId and sectionId are 0");
        return false;
    }
}
