/*
 * Derives time values from the app's stored first-start time and lifetime, both read from
 * ProxyPreferences and logged verbosely. The day and hour counts are conversions of the same
 * lifetime value. getStatisticDividerInMillis splits that lifetime into equal cumulative steps.
 */
package co.syvizo.m.success.util;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for learning developement chapter
 */
public final class LearningDevelopmentUtil {

    private static final LLog LOG = LLogImpl.getLogger(LearningDevelopmentUtil.class);

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private LearningDevelopmentUtil() { }

    public static int getDaysSinceInstall() {
        return TimeValueUtils.inDays(getElapsedTimeSinceInstallation());
    }

    public static long getElapsedTimeSinceInstallation() {
        long elapsedTimeSinceInstall = ProxyPreferences.getAppLifetimeMillis();

        LOG.v("App lifetime in millis: " + TimeValueUtils.msToDurationString(elapsedTimeSinceInstall));

        return elapsedTimeSinceInstall;
    }

    public static long getHoursSinceInstall() {
        return TimeValueUtils.inHours(getElapsedTimeSinceInstallation());
    }

    /**
     * @return Date of first Installation
     */
    public static long getTimeOfInstallation() {
        long installTime = ProxyPreferences.getAppFirstStartTimeMillis();

        LOG.v("getTimeOfInstallation(): " + TimeValueUtils.createShortDateTimeString(installTime));

        return installTime;
    }

    /**
     * Calculates the milliseconds between now and installation of app with given divider
     *
     * @param countOfDivider divider (into this count of parts the elapsedTime is reduced)
     * @return cumulative divider steps in millis
     */
    public static List<Long> getStatisticDividerInMillis(int countOfDivider) {
        // Each entry is the rounded gap times its 1-based index, so the last entry only
        // approximates the whole lifetime. For example, 10 ms with 3 parts rounds 3.33 to a gap of
        // 3, which gives the list 3, 6, 9 and leaves out 1 ms. The division is done in double, so
        // a zero count throws no exception. With a zero or negative count the loop adds nothing
        // and the list comes back empty.
        long elapsedTime = LearningDevelopmentUtil.getElapsedTimeSinceInstallation();

        long gap = Math.round((double) elapsedTime / countOfDivider);
        LOG.v("Calculated gap in days :" + TimeValueUtils.inExactDays(gap));
        // The lifetime getter is called a second time here only to log it, so the lifetime is
        // logged twice per call.
        LOG.v("Time of installation in days: " + TimeValueUtils.inExactDays(getElapsedTimeSinceInstallation()));

        long step = 0;
        List<Long> dividerInMillis = new ArrayList<>();

        for (int i=0; i<countOfDivider; i++) {
            step += gap;
            dividerInMillis.add(step);
        }

        return dividerInMillis;
    }
}
