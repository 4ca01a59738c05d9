/*
 * Declares the vocabulary statistics queries: item counts, display strings, round totals, and data
 * series per hour, week, month and day, with void refresh methods set beside the groups of
 * getters.
 */
package co.syvizo.statistics;

import co.syvizo.controller.VocabularyStatsData;
import co.syvizo.controller.VocabularyStatsType;

import java.util.Map;

public interface VocabularyStatisticsController {

    void refreshAllCache();

    int getLearnedItems();
    int getNotLearnedItems();
    int getLearningItems();

    String getKnowledgeString();
    String getWordUnderstandingString();
    String getRecommendedString();
    String getFluentDaysString();

    long getTotalCorrectRounds();
    long getTotalWrongRounds();
    long getTotalSkipRounds();
    float getTotalAverageKnowledge();
    void refreshRoundsAndKnowledge();

    /**
     * These are hourly series. A map handed to the time-of-day controller must carry series of 24
     * or more entries.
     */
    VocabularyStatsData getTotalUnlocksHourly();
    VocabularyStatsData getSkiplessUnlocksHourly();
    VocabularyStatsData getErrorsHourly();
    VocabularyStatsData getSkipsHourly();
    VocabularyStatsData getSpeedHourly();
    void refreshDaily();

    VocabularyStatsData getTotalUnlocksOverWeek();
    VocabularyStatsData getSkiplessUnlocksOverWeek();
    VocabularyStatsData getErrorsOverWeek();
    VocabularyStatsData getSkipsOverWeek();
    VocabularyStatsData getSpeedOverWeek();
    /**
     * Returns the same type as the favourite-time controllers' constructor argument, which reads
     * the SKIPLESS_UNLOCKS_ABSOLUTE, SPEED_MS_AVERAGE and ERRORS_PERCENT entries from such a map.
     */
    Map<VocabularyStatsType, VocabularyStatsData> getAllOverWeek();
    void refreshWeekly();

    VocabularyStatsData getTotalUnlocksOverMonth();
    VocabularyStatsData getSkiplessUnlocksOverMonth();
    VocabularyStatsData getErrorsOverMonth();
    VocabularyStatsData getSkipsOverMonth();
    VocabularyStatsData getSpeedOverMonth();
    Map<VocabularyStatsType, VocabularyStatsData> getAllOverMonth();
    Map<VocabularyStatsType, VocabularyStatsData> getAllRoundsAndKnowledgeOverMonth();
    Map<VocabularyStatsType, VocabularyStatsData> getAllOverDay();


    void refreshDailyForAllTime();
    Map<VocabularyStatsType, VocabularyStatsData> getAllOverDayForAllTime();

}
