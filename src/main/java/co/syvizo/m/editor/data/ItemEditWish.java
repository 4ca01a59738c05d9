/*
 * Serialisable request to open the editor for either one pack or one section, carried through an
 * Intent via IntentPackableHelper. It stores a pack id or a section id, with -1 meaning unset. On
 * demand, it resolves these from the database into the packs to edit and a display title. Failed
 * lookups are reported through ExceptionHandler and answered with an empty result instead of
 * throwing.
 */
package co.syvizo.m.editor.data;

import android.content.Intent;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.misc.Wish;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.misc.PackOrSectionId;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;

public class ItemEditWish extends Wish implements IntentPackable {

    /**
     * Both ids are Jackson properties, so they are what survives being packed into and extracted
     * from an Intent.
     */
    @JsonProperty
    private int packId = -1;

    @JsonProperty
    private int sectionId = -1;

    /**
     * No-argument constructor that leaves both ids at -1 and gives Jackson an instance to fill
     * when deserialising.
     */
    private ItemEditWish() {

    }

    public ItemEditWish(PackOrSectionId packOrSectionId) {
        // Only one id is set; a value that is neither a section nor a pack is reported and leaves
        // both ids at -1.
        if (packOrSectionId.isSection()) {
            this.sectionId = packOrSectionId.getSectionId();
        } else if (packOrSectionId.isPack()) {
            this.packId = packOrSectionId.getPackId();
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException(packOrSectionId.toString()));
        }
    }

    public static ItemEditWish forPack(final Pack pack) {
        return new ItemEditWish(PackOrSectionId.forPack(pack));
    }

    public static ItemEditWish forPackId(int packId) {
        return new ItemEditWish(PackOrSectionId.forPackId(packId));
    }

    public static ItemEditWish forSectionId(int sectionId) {
        return new ItemEditWish(PackOrSectionId.forSectionId(sectionId));
    }

    // ________________________________________________________________________________________________________________
    // Content

    public Collection<? extends Pack> getPacks() {
        ArrayList<Pack> packs = new ArrayList<>();
        // The pack id is checked first, so if both ids were positive only the pack would be used.
        // Example: packId 5 gives a list holding installed pack 5, or an empty list if that pack
        // is not installed.
        if(this.packId > 0) {
            Pack pack = PackDao.tryGetInstalledPackById(this.packId);
            if(pack != null) {
                packs.add(pack);
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("packId - object not found in DB: " + this.packId));
            }
        } else if(this.sectionId > 0) {
            Section section = SectionDao.tryGetSectionById(this.sectionId);
            if(section != null) {
                packs.addAll(section.getPacks());
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("sectionId - object not found in DB: " + this.sectionId));
            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Neither sectionId nor packId set"));
        }

        // Never null; the list is empty whenever the lookup failed or neither id was set.
        return packs;
    }

    /**
     * @return the title of the pack or section, "EMPTY" if it cannot be found
     */
    public String getTitle() {
        // Uses the same resolution order as getPacks but returns the pack or section title.
        if(this.packId > 0) {
            Pack pack = PackDao.tryGetInstalledPackById(this.packId);
            if(pack != null) {
                return pack.getTitle();
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("packId - object not found in DB: " + this.packId));
                return "EMPTY";
            }
        } else if(this.sectionId > 0) {
            Section section = SectionDao.tryGetSectionById(this.sectionId);
            if(section != null) {
                return section.getTitle();
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("sectionId - object not found in DB: " + this.sectionId));
                return "EMPTY";
            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("neither sectionId nor packId set "));
            return "EMPTY";
        }

    }

    // ________________________________________________________________________________________________________________
    // Intent Helper

    public static ItemEditWish extractFrom(Intent intent) {
        // Wraps the helper call in an anonymous Factory and invokes it immediately.
        return new Factory<ItemEditWish>() {
            @Override
            public ItemEditWish extractFrom(Intent intent) {
                return IntentPackableHelper.extractFrom(intent, ItemEditWish.class);
            }
        }.extractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    // ________________________________________________________________________________________________________________
    // Misc

    @Override
    public String toString() {
        // Shows both ids, so an unset side appears as -1.
        return ItemEditWish.class.getSimpleName() + " P: " + packId + " S: " + sectionId;
    }
}
