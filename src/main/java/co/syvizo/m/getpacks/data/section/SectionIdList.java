/*
 * Holds section ids in a plain integer list that can be carried in an Android Intent: putInto
 * writes it and tryExtractFrom reads it back, both through IntentPackableHelper. The ids are
 * turned into Section rows through SectionDao only when needed. getMath and getVocab filter by
 * section type, firstAsSection loads the head, and toPackList goes through SectionList. Lookups
 * that find nothing are reported to ExceptionHandler rather than thrown, so callers get shorter
 * results instead of crashes.
 */
package co.syvizo.m.getpacks.data.section;

import android.content.Intent;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;

public class SectionIdList extends ArrayList<Integer> implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(SectionIdList.class, false);

    public static SectionIdList empty() {
        return new SectionIdList();
    }

    public static SectionIdList forId(int sectionId) {
        SectionIdList sectionIdList = new SectionIdList();
        sectionIdList.add(sectionId);
        return sectionIdList;
    }

    public static SectionIdList forSection(Section section) {
        return forId(section.getId());
    }

    /**
     * Builds a new list in the original order and keeps only ids whose section has the given type;
     * this list is left unchanged. An id with no section is reported and skipped. For ids [4, 7],
     * where 4 is a Math section and 7 has none, getMath() yields [4].
     */
    private SectionIdList getSections(SectionType sectionType) {
        SectionIdList filtered = new SectionIdList();

        for (Integer sectionId : this) {
            Section section = SectionDao.tryGetSectionById(sectionId);

            if (section == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Section with ID not found: " + sectionId));
                continue;
            }

            SectionType checkedType = section.getSectionType();
            if (sectionType == checkedType) {
                filtered.add(sectionId);
            } else {
                LOG.v("Ignore non target section: " + checkedType + " | " + section);
            }
        }

        return filtered;
    }

    /**
     * Reads back what putInto wrote. The extraction runs inside an anonymous TolerantFactory, and
     * that factory's handling of a missing or unreadable extra decides what callers receive.
     */
    public static SectionIdList tryExtractFrom(Intent intent) {
        return new TolerantFactory<SectionIdList>() {
            @Override
            public SectionIdList tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, SectionIdList.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * On an empty list, reports an IllegalStateException and returns -1 instead of letting get(0)
     * throw, so -1 is the caller's signal that there is no first id.
     */
    public int first() {
        if (this.size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("SectionIdList.first() would throw, no elements in list. Returning -1"));
            return -1;
        }

        return this.get(0);
    }

    /**
     * Same empty-list guard as first(), but returns null. Otherwise the result is whatever
     * SectionDao.tryGetSectionById gives for the head id.
     */
    public Section firstAsSection() {
        if (this.size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("SectionIdList.first() would throw, no elements in list. Returning -1"));
            return null;
        }

        return SectionDao.tryGetSectionById(this.get(0));
    }

    public SectionIdList getMath() {
        LOG.i("getMath()");
        return getSections(SectionType.Math);
    }

    public SectionIdList getVocab() {
        LOG.i("getVocab()");
        return getSections(SectionType.Vocab);
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * Goes through SectionList.from, which drops ids with no section, so unresolved ids contribute
     * no packs.
     */
    public PackList toPackList() {
        return SectionList.from(this).toPackList();
    }

    /**
     * Prints the class name and each id followed by ", ". For example, [3, 5] gives
     * "SectionIdList[ 3, 5,  ]" and an empty list gives "SectionIdList  [ empty ] ".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());

        if (this.isEmpty()) {
            builder
                    .append(" ")
                    .append(" [ empty ] ");
            return builder.toString();
        }

        builder.append("[ ");

        for (Integer sectionId : this) {
            builder.append(sectionId)
                    .append(", ");
        }

        builder.append(" ]");
        return builder.toString();
    }
}
