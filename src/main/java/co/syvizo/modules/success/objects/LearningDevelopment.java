/*
 * Computes how many terms were learned in total, during the last seven days, and as cumulative
 * counts for a fixed number of time bars since installation. It covers either all terms or a
 * single section. All the work happens in the private constructor, which is reached through the
 * two static factories, and the results are then read through getters. The calculation steps share
 * the section and overAll fields and must run in their fixed order. Every count goes through
 * getLearnedItemsBetween, which chooses the DAO query by whether a section is set.
 */
package co.syvizo.modules.success.objects;

import co.syvizo.database.dao.VocabularyItemDao;
import co.syvizo.database.model.Section;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.success.util.LearningDevelopmentUtil;
import co.syvizo.modules.support.time.TimeValueUtils;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class LearningDevelopment {

    // #####################################################
    // <editor-fold desc="Class members">

    private static final LLog LOG = LLog.getLogger(LearningDevelopment.class);

    /**
     * Number of dividers requested from LearningDevelopmentUtil, and so the number of bars and
     * labels produced.
     */
    public static final int BAR_COUNT = 5;

    private int learnedThisWeek = 0;
    private int overAll = 0;

    private List<Integer> developmentsForDays;
    private List<Long> dividerInMillis;

    /**
     * Null means all terms; it switches the query used in getLearnedItemsBetween.
     */
    private final Section section;

    //</editor-fold>
    // #####################################################


    // #####################################################
    // <editor-fold desc="Constructors">

    /**
     * Calculates all values for the given section, or for all terms if the section is null.
     */
    private LearningDevelopment(Section section) {
        this.section = section;

        long start = System.currentTimeMillis();

        // overAll must be set first, because calculateThisWeek and calculateDevelopment skip their
        // queries when it is zero. calculateDevelopment also needs dividerInMillis, which
        // calculateDivider fills.
        calculateOverAll();
        calculateThisWeek();

        calculateDivider();
        calculateDevelopment();

        long timeNeeded = System.currentTimeMillis() - start;

        LOG.v("LearningDevelopment calculations took " + timeNeeded + "ms.");

        // Only a warning is logged here; the results are still kept however long the work took.
        if (timeNeeded > 500)
        {
            LOG.w("Warning, learning development calculations took over 500ms!");
        }
    }

    //</editor-fold>
    // #####################################################

    public static LearningDevelopment getDevelopmentForAllTerms()
    {
        return new LearningDevelopment(null);
    }

    public static LearningDevelopment getDevelopmentForSection(Section section)
    {
        return new LearningDevelopment(section);
    }


    private void calculateThisWeek()
    {
        // With nothing learned overall, the week count is set to zero without a query.
        if (overAll == 0)
        {
            learnedThisWeek = 0;
        }
        else
        {
            // The window covers the seven days up to the current time.
            long oneWeekBeforeNow = System.currentTimeMillis() - TimeValueUtils.toMillisFromDays(7);
            learnedThisWeek = getLearnedItemsBetween(oneWeekBeforeNow, System.currentTimeMillis());
        }
    }

    private void calculateOverAll()
    {
        int daysSinceInstall = LearningDevelopmentUtil.getDaysSinceInstall();
        this.overAll = (getLearnedItemsBetween(daysSinceInstall, System.currentTimeMillis()));
    }

    private void calculateDivider()
    {
        dividerInMillis = LearningDevelopmentUtil.getStatisticDividerInMillis(BAR_COUNT);
    }

    private void calculateDevelopment()
    {
        // A new list is built on each run, holding one entry per divider in divider order.
        this.developmentsForDays = new ArrayList<Integer>();

        long timeOfInstall = LearningDevelopmentUtil.getTimeOfInstallation();
        long now = System.currentTimeMillis();

        int labelCount = dividerInMillis.size();

        for (int i = 0; i < labelCount; i++)
        {
            // When nothing is learned overall, each bar gets zero, so the list still has one entry
            // per divider.
            if (overAll != 0)
            {
                long maxTimeInMillis = timeOfInstall;
                // For every bar but the last, the range ends at installation plus that bar's
                // divider offset. Each bar therefore counts from installation and the values are
                // cumulative: with a ten-day lifetime and five bars, the first bar ends two days
                // after installation.
                maxTimeInMillis += (i < (labelCount - 1)) ? dividerInMillis.get(i) : now;

                this.developmentsForDays.add(getLearnedItemsBetween(timeOfInstall, maxTimeInMillis));
            }
            else
            {
                this.developmentsForDays.add(0);
            }
        }
    }

    public List<Integer> getDevelopment()
    {
        return developmentsForDays;
    }

    public List<String> getDividersForBarLabels()
    {
        List<String> labels = new ArrayList<String>();
        // The pattern keeps at most one decimal, so 2.46 days becomes "2.5" and 0.04 days becomes
        // "0".
        NumberFormat format = new DecimalFormat("0.#");

        for (Long labelInMillis : dividerInMillis)
        {
            float daysInFloat = TimeValueUtils.inExactDays(labelInMillis);
            LOG.v("Long label " + labelInMillis + " in days: " + TimeValueUtils.inExactDays(labelInMillis) + " rounded to : " + daysInFloat);
            labels.add(format.format(daysInFloat));
        }

        return labels;
    }

    public int getLearnedTermsCount()
    {
        return overAll;
    }

    public int getLearnedTermsThisWeekCount()
    {
        return learnedThisWeek;
    }

    private int getLearnedItemsBetween(long startRange, long endRange)
    {
        int count;

        try
        {
            // With a section, a count query is used and cast to int. Without one, all learned
            // items in the range are loaded and the size of that list is taken.
            count = (section != null) ?
                    (int ) VocabularyItemDao.countLearnedItemsBetweenForSection(startRange, endRange, section):
                    VocabularyItemDao.getAllLearnedItemsBetween(startRange, endRange).size();
        }
        catch (SQLException e)
        {
            // A failed query is reported and counted as zero, so a database error shows up as no
            // learned terms rather than aborting the calculation.
            ExceptionHandler.logAndSendException(e);
            count = 0;
        }

        return count;
    }

}
