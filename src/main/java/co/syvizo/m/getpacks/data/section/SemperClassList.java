/*
 * Holds SemperClass rows as an ArrayList and converts between them, their integer ids and the
 * packs they contain. from(SemperClassIdList) looks each id up in the database and skips ids with
 * no row, reporting each miss rather than failing. fromQuery copies a query result and returns an
 * empty list for null. toClassIdList and toPackList walk the list in order, so ids and packs come
 * out in list order.
 */
package co.syvizo.m.getpacks.data.section;

import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SemperClassList extends ArrayList<SemperClass>
{
    private static final LLog LOG = LLogImpl.getLogger(SemperClassList.class, false);

    public static SemperClassList empty()
    {
        return new SemperClassList();
    }

    public static SemperClassList from(SemperClass sc)
    {
        SemperClassList semperClassList = new SemperClassList();
        semperClassList.add(sc);

        return semperClassList;
    }

    public static SemperClassList from(SemperClassIdList IdList)
    {
        SemperClassList list = new SemperClassList();

        // Input order is kept; a repeated id is looked up again and its row is added twice.
        for (Integer sectionId : IdList)
        {
            SemperClass semperClass = SemperClass.tryFindById(sectionId);
            if (semperClass != null)
            {
                list.add(semperClass);
            }
            else
            {
                // A missing row is only logged and reported as a WarnException, and its id is
                // dropped, so the result can be shorter than the id list.
                LOG.w("SectionList from(SectionIdList sectionIdList) - cant find section in DB " + sectionId);
                ExceptionHandler.logAndSendException(new WarnException());
            }
        }

        return list;
    }

    public static SemperClassList fromQuery(List<SemperClass> queryResult)
    {
        SemperClassList list = new SemperClassList();

        // Null is reported as an IllegalArgumentException but not thrown; the caller still gets an
        // empty list.
        if (queryResult == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("queryResult can not be NULL"));
            return list;
        }

        list.addAll(queryResult);
        return list;
    }

    public SemperClassIdList toClassIdList()
    {
        SemperClassIdList semperClassIdList = new SemperClassIdList();

        for (SemperClass section : this)
        {
            // One id per element in list order, with duplicates kept.
            semperClassIdList.add(section.getId());
        }

        return semperClassIdList;
    }

    public PackList toPackList()
    {
        PackList packs = PackList.empty();

        for (SemperClass section : this)
        {
            // Packs are appended section by section in list order.
            packs.addAll(section.getPacks());
        }

        return packs;
    }

    @Override
    public String toString()
    {
        // For ids 3 and 7 this gives "SemperClassList[3,7,]", keeping the trailing comma. An empty
        // list gives "SemperClassList  [ empty ] ".
        StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        if (this.isEmpty())
        {
            sb.append(" ").append(" [ empty ] ");
        }
        else
        {
            sb.append("[");
            for (SemperClass section : this)
            {
                sb.append(section.getId()).append(",");
            }

            sb.append("]");
        }

        return sb.toString();
    }
}
