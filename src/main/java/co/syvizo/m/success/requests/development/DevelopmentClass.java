/*
 * Builds per-class learning progress for the success screen. createUpdateList walks every class
 * returned by SemperClass.getAll(). For each class, generateDevelopmentForClass asks
 * getDevelopmentForTimeAreas for five learned-item counts, stores them as the five bars and copies
 * the value read back by getDevelopmentBar5 as the class total. Every time window starts at the
 * same install timestamp, so each bar is a running total up to a later end point, not a separate
 * slice. The four constructor values are fixed per instance and shared by every class processed.
 */
package co.syvizo.m.success.requests.development;

import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentClasses;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DevelopmentClass
{
    private static final LLog LOG = LLogImpl.getLogger(DevelopmentClass.class);
    /**
     * Bars per class; getDevelopmentForTimeAreas adds exactly this many values, so the read loop
     * in generateDevelopmentForClass stays inside the list.
     */
    private static final int SUCCESS_DEVELOPMENT_BAR_COUNT = 5;

    private final long allLearnedTermsCount;
    private final long installTimestamp;
    private final SuccessDevelopmentBarLabel labelInMillis;
    private final long now;

    public DevelopmentClass(long allLearnedTermsCount, long installTimestamp, SuccessDevelopmentBarLabel labelInMillis, long now)
    {
        this.allLearnedTermsCount = allLearnedTermsCount;
        this.installTimestamp = installTimestamp;
        this.labelInMillis = labelInMillis;
        this.now = now;
    }

    private SuccessDevelopmentClasses generateDevelopmentForClass(SemperClass clazz) throws SQLException
    {
        LOG.v("generateDevelopmentForSection");
        SuccessDevelopmentClasses development = new SuccessDevelopmentClasses();
        development.setClassId(clazz.getId());
        List<Long> learnedTermIntervals = getDevelopmentForTimeAreas(clazz);

        for (int i = 0; i < SUCCESS_DEVELOPMENT_BAR_COUNT; i++)
        {
            development.setDevelopmentForBar(learnedTermIntervals.get(i), i);
        }

        development.setLearnedTerms(development.getDevelopmentBar5());
        return development;
    }

    private List<Long> getDevelopmentForTimeAreas(SemperClass clazz) throws SQLException
    {
        LOG.v("getDevelopmentForTimeAreas");
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < SUCCESS_DEVELOPMENT_BAR_COUNT; i++)
        {
            // When nothing has been learned at all, the bar is zero and no query runs; for example
            // a count of 0 yields [0, 0, 0, 0, 0] for every class.
            if(allLearnedTermsCount != 0)
            {
                long startTime = installTimestamp;
                // Bars 0 to 3 end at the install time plus the label offset for that index; bar 4
                // ends at the install time plus now.
                long endTime = startTime + ((i < (SUCCESS_DEVELOPMENT_BAR_COUNT-1)) ? labelInMillis.get(i) : now);
                long learnedTerms = VocabularyItemDao.countLearnedItemsBetweenForClass(startTime, endTime, clazz);
                result.add(learnedTerms);
            }
            else
            {
                result.add(0L);
            }
        }

        return  result;
    }

    /**
     * A SQLException from any class's count query propagates, so no partial list is returned.
     */
    public List<SuccessDevelopmentClasses> createUpdateList() throws SQLException
    {
        LOG.v("createUpdateList");
        Iterable<SemperClass> semperClasses = SemperClass.getAll();
        List<SuccessDevelopmentClasses> allSections = new ArrayList<>();
        for(SemperClass clazz : semperClasses)
        {
            allSections.add(generateDevelopmentForClass(clazz));
        }

        return allSections;
    }
}
