/*
 * A list of sections built from query results, from section ids looked up through SectionDao, or
 * from a single section, and convertible to packs or ids. Problems do not surface as exceptions
 * here: a null query result becomes an empty list and unknown ids are skipped.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionList extends ArrayList<Section> {

    private static final LLog LOG = LLogImpl.getLogger(SectionList.class);

    public static SectionList fromQuery(List<Section> queryResult) {
        SectionList listToReturn = new SectionList();

        // A null result is reported and gives an empty list, so callers can always iterate.
        if (queryResult == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("queryResult can not be NULL"));
        } else {
            listToReturn.addAll(queryResult);
        }

        return listToReturn;
    }

    public static SectionList from(SectionIdList sectionIdList) {
        SectionList sectionList = new SectionList();

        // Ids with no stored section are logged as warnings and skipped; the remaining ids keep
        // their order.
        for (Integer sectionId : sectionIdList) {
            Section s = SectionDao.tryGetSectionById(sectionId);

            if (s != null) {
                sectionList.add(s);
            } else {
                LOG.w("SectionList from(SectionIdList sectionIdList) - cant find section in DB " + sectionId);
            }
        }

        return sectionList;
    }

    public static SectionList fromException(Exception e) {
        // The exception is not used; queryForActiveSections reports it before calling this.
        return new SectionList();
    }

    public PackList toPackList() {

        PackList packList = PackList.empty();
        // Concatenates each section's packs in list order; a section listed twice contributes its
        // packs twice.
        for (Section s : this) {
            packList.addAll(s.getPacks());
        }

        return packList;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(this.getClass().getSimpleName());

        if (this.isEmpty()) {
            b.append(" ").append(" [ empty ] ");
        } else {
            b.append("[");
            for (Section s : this) {
                b.append(s.getId()).append(",");
            }
            b.append("]");
        }

        return b.toString();
    }

    public static SectionList from(Section section) {
        SectionList sections = new SectionList();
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
