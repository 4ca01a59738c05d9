/*
 * Holds Section objects in order and converts between them, their ids and their packs, with id
 * lookups going through SectionDao one row at a time. The factories never return null: a null
 * query result gives an empty list, and an unknown id is logged and skipped.
 */
package co.syvizo.m.alg;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionList extends ArrayList<Section> {

    private static final LLog LOG = LLogImpl.getLogger(SectionList.class, true);

    public static SectionList fromQuery(List<Section> queryResult) {
        SectionList listToReturn = new SectionList();
        // A null result is reported, not thrown, and gives an empty list, so callers can iterate
        // without a check.
        if (queryResult == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("queryResult can not be NULL"));
        } else {
            listToReturn.addAll(queryResult);
        }
        return listToReturn;
    }

    public static SectionList from(SectionIdList sectionIdList) {
        SectionList list = new SectionList();

        // Unknown ids are logged and skipped, so the result can be shorter than the input.
        for (Integer sectionId : sectionIdList) {
            Section s = SectionDao.tryGetSectionById(sectionId);
            if (null != s) {
                list.add(s);
            } else {
                LOG.w("SectionList from(SectionIdList sectionIdList) - cant find section in DB " + sectionId);
            }
        }

        return list;
    }

    public static SectionList empty() {
        return new SectionList();
    }

    public PackList toPackList() {
        PackList packList = PackList.empty();
        // Packs are appended section by section in list order, and nothing removes duplicates.
        for (Section s : this) {
            packList.addAll(s.getPacks());
        }
        return packList;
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
            b.append("[");
            for (Section section : this) {
                b.append(section.getId()).append(",");
            }
            b.append("]");
        }

        return b.toString();
    }

    public static SectionList from(Section section) {
        SectionList sections = new SectionList();
        // The section is added as given, even when it is null.
        sections.add(section);
        return sections;
    }

    public SectionIdList toSectionIdList() {

        SectionIdList result = new SectionIdList();

        for (Section section : this) {
            result.add(section.getId());
        }

        return result;
    }
}
