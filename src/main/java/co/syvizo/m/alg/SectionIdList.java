/*
 * Carries section ids inside an Intent, kept in insertion order with duplicates allowed, and turns
 * them back into sections or packs by looking each id up in the database. The type filters keep
 * only ids whose stored section has the wanted type; ids with no row are reported and dropped. The
 * first-element accessors return -1 or null on an empty list instead of throwing.
 */
package co.syvizo.m.alg;

import android.content.Intent;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.getpacks.data.core.SectionType;

import java.util.ArrayList;

public class SectionIdList extends ArrayList<Integer> implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(SectionIdList.class, true);

    public static SectionIdList tryExtractFrom(Intent intent) {
        return new TolerantFactory<SectionIdList>() {
            @Override
            public SectionIdList tryExtractFrom(Intent intent) {
                // Extraction is handed to IntentPackableHelper, and its result is passed on
                // without a null check here.
                return IntentPackableHelper.tryExtractFrom(intent, SectionIdList.class);
            }
        }.tryExtractFrom(intent)
        ;
    }

    public static SectionIdList empty() {
        return new SectionIdList();
    }

    public static SectionIdList forId(int sectionId) {
        SectionIdList list = new SectionIdList();
        list.add(sectionId);
        return list;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        if (isEmpty()) {
            b
                .append(" ")
                .append(" [ empty ] ")
            ;
        } else {
            b.append("[ ");

            for (Integer sectionId : this) {
                b.append(sectionId).append(", ");
            }
            b.append(" ]");
        }

        return b.toString();
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public SectionIdList getVocab() {
        LOG.i("getVocab()");
        return this.getSections(SectionType.Vocab);
    }

    public SectionIdList getMath() {
        LOG.i("getMath()");
        return this.getSections(SectionType.Math);
    }

    public PackList toPackList() {
        // Ids with no stored section are skipped with a warning before the packs are collected.
        return SectionList.from(this).toPackList();
    }

    private SectionIdList getSections(SectionType targetSectionType) {
        SectionIdList sectionIds = new SectionIdList();

        for (Integer sectionId : this) {
            // One database read per id; the result keeps the input order, so filtering [3, 7]
            // where only 7 is a vocab section gives [7].
            Section section = SectionDao.tryGetSectionById(sectionId);
            if (section == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Section with ID not found: " + sectionId));
            } else {
                SectionType sectionType = section.getSectionType();
                if (targetSectionType == sectionType) {
                    sectionIds.add(sectionId);
                } else {
                    LOG.v("Ignore non target section: " + sectionType + " | " + section);
                }
            }
        }

        return sectionIds;
    }

    public int first() {
        // An empty list is reported and gives -1 rather than the IndexOutOfBoundsException that
        // get(0) would throw.
        if (size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("SectionIdList.first() would throw, no elements in list. Returning -1"));
            return -1;
        } else {
            return get(0);
        }
    }

    public Section firstAsSection() {
        // Null when the list is empty, which is reported, or when the first id has no stored
        // section, which is not reported.
        if (size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("SectionIdList.first() would throw, no elements in list. Returning -1"));
            return null;
        } else {
            return SectionDao.tryGetSectionById(get(0));
        }
    }

    public static SectionIdList forSection(Section section) {
        return forId(section.getId());
    }
}
