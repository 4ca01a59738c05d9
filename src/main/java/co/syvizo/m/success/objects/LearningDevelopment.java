/*
 * Counts learned vocabulary items over time ranges that start at the app's install, either for one
 * Section or, when section is null, for all items. The public factories run four steps in a fixed
 * order: the overall count, the count for the last week, the divider list from
 * LearningDevelopmentUtil, and then one cumulative count per divider. getDevelopment and
 * getDividersForBarLabels then supply matching bar values and day labels for a chart. The
 * design-data factory runs none of these steps, so its counts stay 0 and its lists stay null.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.success.util.LearningDevelopmentUtil;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the development of learned terms since the installation of the app
 */
public final class LearningDevelopment {


    private static final LLog LOG = LLogImpl.getLogger(LearningDevelopment.class);
    /**
     * Number of bars requested from LearningDevelopmentUtil.getStatisticDividerInMillis.
     */
    public static final int BAR_COUNT = 5;

    /**
     * Cumulative learned-item counts, one per divider, filled by calculateDevelopment.
     */
    private List<Integer> developmentsForDays;

    /**
     * Offsets in milliseconds added to the install time; each one marks the end of one bar's
     * range.
     */
    private List<Long> dividerInMillis;

    /**
     * Null makes every count cover all items; otherwise only items of this section are counted.
     */
    private final Section section;

    private int learnedThisWeek = 0;
    private int overAll = 0;

    public static LearningDevelopment getDevelopmentForAllTerms_DesignData() {
        return new LearningDevelopment();
    }

    /**
     * Runs no calculation and no database query, so the instance is cheap to build.
     */
    private LearningDevelopment() {
        this.section = null;
    }

    public static LearningDevelopment getDevelopmentForAllTerms() {
        return new LearningDevelopment((Section) null);
    }

    public static LearningDevelopment getDevelopmentForSection(Section section) {
        return new LearningDevelopment(section);
    }

    /**
     * The order matters: calculateThisWeek reads overAll, and calculateDevelopment reads both
     * overAll and dividerInMillis.
     */
    private LearningDevelopment(Section section) {

        this.section = section;

        long startMillis = System.currentTimeMillis();

        calculateOverAll();
        calculateThisWeek();
        calculateDivider();
        calculateDevelopment();

        long durationMillis = System.currentTimeMillis() - startMillis;
        LOG.v("LearningDevelopment calculations took " + durationMillis + "ms.");

    }

    private void calculateThisWeek() {
        // When nothing has been learned at all, no item can fall in the last week, so the query is
        // skipped.
        if (overAll == 0) {
            learnedThisWeek = 0;
        }
        else {
            long lastWeek = System.currentTimeMillis() - TimeValueUtils.toMillisFromDays(7);
            learnedThisWeek = getLearnedItemsBetween(lastWeek, System.currentTimeMillis());
            LOG.d("LearningDevelopment this week:" + learnedThisWeek);
        }

    }

    private void calculateOverAll() {
        overAll = getLearnedItemsBetween(LearningDevelopmentUtil.getDaysSinceInstall(), System.currentTimeMillis());
        LOG.d("LearningDevelopment overAll:" + overAll);
    }

    /**
     * Counts items learned between two timestamps, using a count query for the section or the size
     * of the full learned-item list when there is none. On SQLException the error is reported and
     * 0 is returned, so callers see a failure the same way as no learned items.
     */
    private int getLearnedItemsBetween(long startRange, long endRange) {
        int developmentOfLearnedTermsBetween = 0;

        try {
            if (section != null) {
                long learnedItemsBetweenForSection = VocabularyItemDao.countLearnedItemsBetweenForSection(startRange, endRange, section);
                // The long count is narrowed to int to match the other branch.
                developmentOfLearnedTermsBetween = (int) learnedItemsBetweenForSection;
            }
            else {
                developmentOfLearnedTermsBetween = VocabularyItemDao.getAllLearnedItemsBetween(startRange, endRange).size();
            }
        } catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return developmentOfLearnedTermsBetween;
    }

    private void calculateDivider() {
        dividerInMillis = LearningDevelopmentUtil.getStatisticDividerInMillis(BAR_COUNT);
    }

    private void calculateDevelopment() {

        developmentsForDays = new ArrayList<>();

        long timeOfInstall = LearningDevelopmentUtil.getTimeOfInstallation();
        long now =  System.currentTimeMillis();
        long maxTimeInMillis;

        int labelCount = dividerInMillis.size();
        for(int i = 0; i < labelCount; i++) {

            if (overAll != 0) {
                // Each bar counts from the install time, so the values are cumulative. With
                // install time T and dividers d0 to d4, bar 0 covers T to T+d0. The last bar ends
                // at T plus now, a point after now, so it includes everything learned so far.
                maxTimeInMillis = timeOfInstall;
                if (i < labelCount - 1) {
                    maxTimeInMillis += dividerInMillis.get(i);
                }
                else {
                    maxTimeInMillis += now;
                }

                developmentsForDays.add(getLearnedItemsBetween(timeOfInstall, maxTimeInMillis));
            }
            else {
                // With nothing learned, every bar gets 0 without a query, and the list keeps one
                // entry per divider.
                developmentsForDays.add(0); // add zeros if there is no statistic data
            }
        }
    }

    public List<Integer> getDevelopment() {
        return developmentsForDays;
    }

    /**
     * Creates a list of strings of calculated custom dividers for the x-values of the chart statistic, in days
     */
    public List<String> getDividersForBarLabels() {
        List<String> labelList  = new ArrayList<>();
        // Formats with at most one decimal in the default locale, e.g. 1.5 days as "1.5" and 2.0
        // days as "2".
        NumberFormat numberFormat = new DecimalFormat("0.#");
        float daysInFloat;

        for (Long labelInMillis : dividerInMillis) {
            daysInFloat = TimeValueUtils.inExactDays(labelInMillis);
            LOG.v("Long label " + labelInMillis + " in days: " + TimeValueUtils.inExactDays(labelInMillis) + " rounded to : " + daysInFloat);
            labelList.add(numberFormat.format(daysInFloat));
        }

        return labelList;
    }

    public int getLearnedTermsCount() {
        return overAll;
    }

    public int getLearnedTermsThisWeekCount() {
        return learnedThisWeek;
    }
}
