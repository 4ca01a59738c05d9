/*
 * Holds the figures for a learning statistics view as a mutable bean: two display strings, three
 * long round counters and a map of StatisticsData keyed by STATISTICS_TYPE. Values are only stored
 * and returned. The counters start at 0, and the strings and the map stay null until set.
 */
package co.syvizo.modules.statistics.data;

import co.syvizo.modules.statistics.vocabulary.STATISTICS_TYPE;

import java.util.Map;

public class LearningFragmentArguments {
    /**
     * Knowledge and fluent days are kept as strings, so any number formatting happens before they
     * are set.
     */
    private String knowledgeString;
    private String fluentDaysString;
    private long totalCorrectRounds;
    private long totalSkippedRounds;
    private long totalWrongRounds;
    private Map<STATISTICS_TYPE, StatisticsData> allRoundsAndKnowlegdeOverMonth;

    public long getTotalWrongRounds() {
        return totalWrongRounds;
    }

    public void setTotalWrongRounds(long totalWrongRounds) {
        this.totalWrongRounds = totalWrongRounds;
    }

    public long getTotalSkippedRounds() {
        return totalSkippedRounds;
    }

    public void setTotalSkippedRounds(long totalSkippedRounds) {
        this.totalSkippedRounds = totalSkippedRounds;
    }

    public long getTotalCorrectRounds() {
        return totalCorrectRounds;
    }

    public void setTotalCorrectRounds(long totalCorrectRounds) {
        this.totalCorrectRounds = totalCorrectRounds;
    }

    /**
     * The getter spells Knowledge while the field and setter spell Knowlegde, yet both read and
     * write the same field, which keeps the caller's map rather than a copy.
     */
    public Map<STATISTICS_TYPE, StatisticsData> getAllRoundsAndKnowledgeOverMonth() {
        return allRoundsAndKnowlegdeOverMonth;
    }

    public void setAllRoundsAndKnowlegdeOverMonth(Map<STATISTICS_TYPE, StatisticsData> allRoundsAndKnowlegdeOverMonth) {
        this.allRoundsAndKnowlegdeOverMonth = allRoundsAndKnowlegdeOverMonth;
    }

    public String getKnowledgeString() {
        return knowledgeString;
    }

    public void setKnowledgeString(String knowledgeString) {
        this.knowledgeString = knowledgeString;
    }

    public String getFluentDaysString() {
        return fluentDaysString;
    }

    public void setFluentDaysString(String fluentDaysString) {
        this.fluentDaysString = fluentDaysString;
    }
}
