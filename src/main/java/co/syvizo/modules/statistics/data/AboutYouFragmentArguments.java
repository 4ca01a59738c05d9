/*
 * Carries the precomputed statistics for one screen as a mutable bean: two maps of StatisticsData
 * keyed by STATISTICS_TYPE, plus six single series covering unlocks, errors and speed, each hourly
 * and over a week. A producer fills it through the setters and a consumer reads it back through
 * the getters. Nothing is computed or checked here, so any field never set stays null.
 */
package co.syvizo.modules.statistics.data;

import co.syvizo.modules.statistics.vocabulary.STATISTICS_TYPE;

import java.util.Map;

public class AboutYouFragmentArguments {

    /**
     * Setters store the caller's map itself, not a copy, so later changes to that map show through
     * the getter, and the getter returns that same instance.
     */
    private Map<STATISTICS_TYPE, StatisticsData> allOverDayForAllTime;
    private Map<STATISTICS_TYPE, StatisticsData> allOverWeekForAllTime;
    /**
     * The six StatisticsData fields are independent, and setting one neither fills nor clears
     * another.
     */
    private StatisticsData totalUnlocksHourly;
    private StatisticsData errorsHourly;
    private StatisticsData speedHourly;
    private StatisticsData totalUnlocksOverWeek;
    private StatisticsData errorsOverWeek;
    private StatisticsData speedOverWeek;

    public Map<STATISTICS_TYPE, StatisticsData> getAllOverDayForAllTime() {
        return allOverDayForAllTime;
    }

    public void setAllOverDayForAllTime(Map<STATISTICS_TYPE, StatisticsData> allOverDayForAllTime) {
        this.allOverDayForAllTime = allOverDayForAllTime;
    }

    public Map<STATISTICS_TYPE, StatisticsData> getAllOverWeekForAllTime() {
        return allOverWeekForAllTime;
    }

    public void setAllOverWeekForAllTime(Map<STATISTICS_TYPE, StatisticsData> allOverWeekForAllTime) {
        this.allOverWeekForAllTime = allOverWeekForAllTime;
    }

    public StatisticsData getTotalUnlocksHourly() {
        return totalUnlocksHourly;
    }

    public void setTotalUnlocksHourly(StatisticsData totalUnlocksHourly) {
        this.totalUnlocksHourly = totalUnlocksHourly;
    }

    public StatisticsData getErrorsHourly() {
        return errorsHourly;
    }

    public void setErrorsHourly(StatisticsData errorsHourly) {
        this.errorsHourly = errorsHourly;
    }

    public StatisticsData getSpeedHourly() {
        return speedHourly;
    }

    public void setSpeedHourly(StatisticsData speedHourly) {
        this.speedHourly = speedHourly;
    }

    public StatisticsData getTotalUnlocksOverWeek() {
        return totalUnlocksOverWeek;
    }

    public void setTotalUnlocksOverWeek(StatisticsData totalUnlocksOverWeek) {
        this.totalUnlocksOverWeek = totalUnlocksOverWeek;
    }

    public StatisticsData getErrorsOverWeek() {
        return errorsOverWeek;
    }

    public void setErrorsOverWeek(StatisticsData errorsOverWeek) {
        this.errorsOverWeek = errorsOverWeek;
    }

    public StatisticsData getSpeedOverWeek() {
        return speedOverWeek;
    }

    public void setSpeedOverWeek(StatisticsData speedOverWeek) {
        this.speedOverWeek = speedOverWeek;
    }

}
