/*
 * Gives access to a VocabularyStatisticsController from whatever implements it.
 */
package co.syvizo.statistics;

public interface VocabularyStatisticsHolder {

    VocabularyStatisticsController getStatisticsController();

}
