/*
 * Static helpers that turn the app's first-start time and lifetime, read from ProxyPreferences,
 * into day and hour counts and into evenly spaced time offsets for statistic bars.
 * getStatisticDividerInMillis builds cumulative offsets from the lifetime, and the other getters
 * convert or log the same stored values.
 */
package co.syvizo.modules.success.util;

import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.time.TimeValueUtils;

import java.util.ArrayList;
import java.util.List;

public final class LearningDevelopmentUtil {

    // #####################################################
    // <editor-fold desc="Class members">

    private static final LLog LOG = LLog.getLogger(LearningDevelopmentUtil.class);

    // </editor-fold>
    // #####################################################


    private LearningDevelopmentUtil()
    {
    }


    // #####################################################
    // <editor-fold desc="getter">

    public static int getDaysSinceInstall()
    {
        // Converts the stored app lifetime to days, rather than a difference from the first-start
        // time.
        return TimeValueUtils.inDays(getElapsedTimeSinceInstallation());
    }

    public static long getHoursSinceInstall()
    {
        return TimeValueUtils.inHours(getElapsedTimeSinceInstallation());
    }

    @Deprecated
    public static int getCountOfLearnedTermsBetween(long minTimeInMillis, long maxTimeInMillis, List<VocabularySectionItem> learnedTerms)
    {
        int count = 0;
        for (VocabularySectionItem i : learnedTerms)
        {
            long learnedSince = i.getVocabularyItem().getLearnedSince();
            LOG.v(learnedSince + " >= " + minTimeInMillis + " < " + maxTimeInMillis + "=" + (learnedSince >= minTimeInMillis && learnedSince < maxTimeInMillis));
            // The range is half-open: a term learned exactly at minTimeInMillis counts, but one
            // learned at maxTimeInMillis does not.
            if (learnedSince >= minTimeInMillis && learnedSince < maxTimeInMillis)
            {
                count++;
            }
        }
        LOG.v("getCountOfLearnedTermsBetween(minTimeDay:" + minTimeInMillis + ",maxTimeDays:" + maxTimeInMillis + ")=" + count);
        return count;
    }

    /**
     * Returns the time of the first app start in millis.
     */
    public static long getTimeOfInstallation()
    {
        long installTime = ProxyPreferences.getAppFirstStartTimeMillis();
        LOG.v("First round ever was solved:" + installTime);

        return installTime;
    }

    public static long getElapsedTimeSinceInstallation()
    {
        long elapsedTimeSinceInstall = ProxyPreferences.getAppLifetimeMillis();
        LOG.v("App lifetime in millis: " + elapsedTimeSinceInstall);
        return elapsedTimeSinceInstall;
    }

    public static List<Long> getStatisticDividerInMillis(int countOfDivider)
    {
        long elapsedTime = getElapsedTimeSinceInstallation();
        // The lifetime is split into equal gaps rounded to whole millis, so a lifetime of 10 days
        // with 5 dividers gives a 2-day gap.
        long gap = (Math.round((double) elapsedTime / countOfDivider)); //In millis

        LOG.v("Calculated gap in days :" + TimeValueUtils.inExactDays(gap));
        LOG.v("Time of installation in days: " + TimeValueUtils.inExactDays(getElapsedTimeSinceInstallation()));

        long step = 0;
        List<Long> dividerInMillis = new ArrayList<Long>();
        // Offsets are cumulative: with that 2-day gap the list holds 2, 4, 6, 8 and 10 days in
        // millis. Because the gap is rounded, the last offset can differ slightly from the
        // lifetime. A count of zero or less yields an empty list.
        for (int i = 0; i < countOfDivider; i++)
        {
            step += gap;
            dividerInMillis.add(step);
        }
        return dividerInMillis;
    }


    //</editor-fold>
    // #####################################################
}
