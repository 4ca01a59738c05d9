/*
 * A list of section ids that travels between screens inside an Intent as Jackson-serialized data
 * and is resolved back to sections through SectionDao. Factories build it from one id, one section
 * or a list of pack ids. getMath and getVocab split it by the legacy flag, looking each id up in
 * the database.
 */
package co.syvizo.alg;

import android.content.Intent;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;

import java.util.ArrayList;

/**
 * Use this class as data transfer object.
 */
@SuppressWarnings("serial")
public class SectionIdList extends ArrayList<Integer> implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(SectionIdList.class);

    public static SectionIdList tryExtractFrom(Intent intent) {
        // Extraction goes through a TolerantFactory wrapping the Jackson helper, and its result is
        // returned unchanged, with no empty-list fallback.
        SectionIdList sectionIdList = new TolerantFactory<SectionIdList>() {

            @Override
            public SectionIdList tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, SectionIdList.class);
            }

        }.tryExtractFrom(intent);

        return sectionIdList;
    }

    public static SectionIdList empty() {
        return new SectionIdList();
    }

    public static SectionIdList forId(int sectionId) {
        SectionIdList idList = new SectionIdList();
        idList.add(sectionId);
        return idList;
    }

    @Override
    public String toString() {
        // Prints, for example, "SectionIdList[ 3, 5,  ]" with the trailing separator included, or
        // "SectionIdList  [ empty ] " when the list is empty.
        StringBuilder b = new StringBuilder(this.getClass().getSimpleName());

        if (this.isEmpty()) {
            b.append(" ").append(" [ empty ] ");
        } else {
            b.append("[ ");
            for (Integer i : this) {
                b.append(i).append(", ");
            }
            b.append(" ]");
        }

        return b.toString();
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    /**
     * @return A SectionIdList containing only Vocabulary sections
     */
    public SectionIdList getVocab() {
        LOG.i("getVocab()");
        return getMathOrVocab(false);
    }

    /**
     * @return A SectionIdList containing only Math sections
     */
    public SectionIdList getMath() {
        LOG.i("getMath()");
        return getMathOrVocab(true);
    }

    public PackList toPackList() {
        return SectionList.from(this).toPackList();
    }

    /**
     * Looks each id up: legacy sections go to the math list, the others to the vocab list, in this
     * list's order. Ids with no section in the database land in neither, so the two results
     * together may hold fewer ids than this list.
     */
    private SectionIdList getMathOrVocab(boolean getMathSections) {
        SectionIdList mathSections    = new SectionIdList();
        SectionIdList vocabSections  = new SectionIdList();

        for (Integer sectionId : this) {
            Section section = SectionDao.tryGetSectionById(sectionId);
            LOG.v("Section[" + section + "]");
            if (section != null) {
                if (section.isLegacySection()) {
                    LOG.v("Is Math.");
                    mathSections.add(sectionId);
                } else {
                    LOG.v("Is Vocab.");
                    vocabSections.add(sectionId);
                }
            }
        }

        SectionIdList result = getMathSections ? mathSections : vocabSections;

        return result;
    }

    public SectionList toSectionList() {
        return SectionList.from(this);
    }

    /**
     * Adds one entry per pack that resolves to an installed pack with a parent section. Packs
     * sharing a section add its id repeatedly, and unknown or orphaned packs are skipped.
     */
    public static SectionIdList from(PackIdList packIdList) {
        LOG.i("from(" + packIdList + ")");
        SectionIdList sectionIdList = new SectionIdList();

        for (Integer packId : packIdList) {

            Section s = SectionDao.tryGetSectionByPackId(packId);
            LOG.v("Section[" + s + "]");
            if (s != null) {
                sectionIdList.add(s.getId());
            }
        }
        return sectionIdList;
    }

    public int first() {
        int i;

        // On an empty list, reports an IllegalStateException and returns -1 instead of throwing,
        // so callers get a negative id.
        if (this.size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("SectionIdList.first() would throw, no elements in list. Returning -1"));
            i = -1;
        } else {
            i = this.get(0);
        }

        return i;
    }

    public static SectionIdList forSection(Section section) {
        return forId(section.getId());
    }
}
