/*
 * Holds integer ids, such as the one forSemperClass takes from a SemperClass, in a list that can
 * be carried in an Android Intent. putInto writes it and tryExtractFrom reads it back through
 * IntentPackableHelper. firstAsSemperClass resolves the head id with SemperClass.tryFindById and
 * toPackList goes through SemperClassList, while getMath and getVocab resolve each id through
 * SectionDao and filter by section type. Empty lists and missing rows are reported to
 * ExceptionHandler instead of thrown.
 */
package co.syvizo.m.getpacks.data.section;

import android.content.Intent;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;

import java.util.ArrayList;

public class SemperClassIdList extends ArrayList<Integer> implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(SemperClassIdList.class, false);

    public static SemperClassIdList empty() {
        return new SemperClassIdList();
    }

    /**
     * Wraps a single id in a new list; forSemperClass passes a SemperClass id through here.
     */
    public static SemperClassIdList forId(int sectionId) {
        SemperClassIdList sectionIdList = new SemperClassIdList();
        sectionIdList.add(sectionId);
        return sectionIdList;
    }

    public static SemperClassIdList forSemperClass(SemperClass semperClass) {
        return forId(semperClass.getId());
    }

    /**
     * Looks up each id with SectionDao.tryGetSectionById and keeps, in order, those whose section
     * has the given type; this list is left unchanged. An id with no section is reported and
     * skipped. For example, for [2, 9], where 2 is a Vocab section and 9 has none, getVocab()
     * yields [2].
     */
    private SemperClassIdList getSemperClass(SectionType sectionType) {
        SemperClassIdList filtered = new SemperClassIdList();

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
     * Reads back what putInto wrote. The extraction runs inside an anonymous TolerantFactory,
     * whose handling of a missing or unreadable extra decides what callers receive.
     */
    public static SemperClassIdList tryExtractFrom(Intent intent) {
        return new TolerantFactory<SemperClassIdList>() {
            @Override
            public SemperClassIdList tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, SemperClassIdList.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * On an empty list, reports an IllegalStateException and returns -1 rather than letting get(0)
     * throw, so -1 means there is no first id.
     */
    public int first() {
        if (this.size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("SectionIdList.first() would throw, no elements in list. Returning -1"));
            return -1;
        }

        return this.get(0);
    }

    /**
     * Returns null for an empty list; otherwise the head id is resolved with
     * SemperClass.tryFindById.
     */
    public SemperClass firstAsSemperClass() {
        if (this.size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("SectionIdList.first() would throw, no elements in list. Returning -1"));
            return null;
        }

        return SemperClass.tryFindById(this.get(0));
    }

    public SemperClassIdList getMath() {
        LOG.i("getMath()");
        return getSemperClass(SectionType.Math);
    }

    public SemperClassIdList getVocab() {
        LOG.i("getVocab()");
        return getSemperClass(SectionType.Vocab);
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * Delegates to SemperClassList.from(this), which decides how the ids map to packs.
     */
    public PackList toPackList() {
        return SemperClassList.from(this).toPackList();
    }

    /**
     * Prints the class name and each id followed by ", ". For example, [1] gives
     * "SemperClassIdList[ 1,  ]" and an empty list gives "SemperClassIdList  [ empty ] ".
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
