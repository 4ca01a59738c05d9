/*
 * Holds loaded Section objects in order and converts between sections, their ids and their packs.
 * Factories build it from one section, from an id list resolved through SectionDao, or from a
 * query result. toPackList and toSectionIdList flatten it back into packs or ids.
 */
package co.syvizo.m.getpacks.data.section;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class SectionList extends ArrayList<Section> {

    private static final LLog LOG = LLogImpl.getLogger(SectionList.class, false);

    public static SectionList empty() {
        return new SectionList();
    }

    public static SectionList from(Section section) {
        SectionList sectionList = new SectionList();
        sectionList.add(section);
        return sectionList;
    }

    /**
     * Resolves ids one at a time in input order. An id with no section is logged, reported as a
     * WarnException and left out, so the result can be shorter than the input.
     */
    public static SectionList from(SectionIdList sectionIdList) {
        SectionList sectionList = new SectionList();

        for (Integer sectionId : sectionIdList) {
            Section section = SectionDao.tryGetSectionById(sectionId);

            if (section != null) {
                sectionList.add(section);
            } else {
                LOG.w("SectionList from(SectionIdList sectionIdList) - cant find section in DB " + sectionId);
                ExceptionHandler.logAndSendException(new WarnException());
            }
        }

        return sectionList;
    }

    /**
     * A null query result is reported and turned into an empty list instead of throwing, so
     * callers always get a list back.
     */
    public static SectionList fromQuery(List<Section> queryResult) {
        SectionList sectionList = new SectionList();
        if (queryResult == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("queryResult can not be NULL"));
            return sectionList;
        }

        sectionList.addAll(queryResult);
        return sectionList;
    }

    /**
     * Concatenates each section's packs into one PackList, following list order.
     */
    public PackList toPackList() {
        PackList packList = PackList.empty();

        for (Section section : this) {
            packList.addAll(section.getPacks());
        }

        return packList;
    }

    /**
     * Reverses from(SectionIdList) for sections that exist: one id per section, in the same order.
     */
    public SectionIdList toSectionIdList() {
        SectionIdList idList = new SectionIdList();
        for (Section section : this) {
            idList.add(section.getId());
        }
        return idList;
    }

    @Override
    public String toString() {
        // Prints the class name and each section id followed by ",". For example, sections 3 and 5
        // give "SectionList[3,5,]".
        StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());

        if (this.isEmpty()) {
            builder
                    .append(" ")
                    .append(" [ empty ] ");
            return builder.toString();
        }

        builder.append("[");

        for (Section section : this) {
            builder.append(section.getId()).append(",");
        }

        builder.append("]");
        return builder.toString();
    }


}
