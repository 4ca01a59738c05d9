/*
 * Holds a copied array of time sets together with the minimum and maximum of their accuracy and
 * solve time, which initValues finds once in the constructor. The two index methods rescale one
 * set's value to the range 0 to 1 against those bounds, with higher meaning better, for the
 * controller to weight.
 */
package co.syvizo.modules.statistics.vocabulary.favouriteTime;

import co.syvizo.modules.log.LLog;

public class VocabularyStatisticsFavouriteTime {

    private static final LLog LOG = LLog.getLogger(VocabularyStatisticsFavouriteTime.class);

    /**
     * Starting values that any real entry replaces; with an empty array they stay as they are.
     */
    private double minAccuracy = Double.MAX_VALUE;
    private double maxAccuracy = Double.NEGATIVE_INFINITY;
    private double minSolveTime = Double.MAX_VALUE;
    private double maxSolveTime = Double.NEGATIVE_INFINITY;

    private VocabularyStatisticsTimeSet [] timeValues;

    protected VocabularyStatisticsFavouriteTime(final VocabularyStatisticsTimeSet[] timeValues) {
        // clone copies the array but not the time sets, so setters called on an element still
        // change the objects the caller holds.
        this.timeValues = timeValues.clone();
        initValues();
    }

    private void initValues() {
        for (int i = 0; i < timeValues.length; i++) {
            double averageTime = timeValues[i].getAverageTime();
            double averageAccuracy = timeValues[i].getAverageAccuracy();

            minAccuracy = Math.min(minAccuracy, averageAccuracy);
            maxAccuracy = Math.max(maxAccuracy, averageAccuracy);

            minSolveTime = Math.min(minSolveTime, averageTime);
            maxSolveTime = Math.max(maxSolveTime, averageTime);
        }
        LOG.d("Min Accuracy: " + minAccuracy);
        LOG.d("Max Accuracy: " + maxAccuracy);
        LOG.d("Min SolveTime: " + minSolveTime);
        LOG.d("Max SolveTime: " + maxSolveTime);
    }

    /**
     * Example: accuracies from 0.8 to 0.95 put 0.9 at (0.9 - 0.8) / 0.15 ≈ 0.667. When all sets
     * share one accuracy, the spread is 0 and every set gets 1.
     */
    protected double calculateAccuracyIndex(int i) {
        return maxAccuracy - minAccuracy > 0 ?
                (timeValues[i].getAverageAccuracy() - minAccuracy) / (maxAccuracy - minAccuracy) : 1;
    }

    /**
     * Inverted so the fastest set scores 1: with times from 2.5 to 3.0, a time of 2.6 scores (3.0
     * - 2.6) / 0.5 = 0.8.
     */
    protected double calculateSolveTimeIndex(int i) {
        return maxSolveTime - minSolveTime > 0 ?
                (maxSolveTime - timeValues[i].getAverageTime()) / (maxSolveTime - minSolveTime) : 1;
    }

    /**
     * Returns the internal copy itself, so changes made through it shift results without updating
     * the stored bounds.
     */
    protected VocabularyStatisticsTimeSet[] getTimeValues() {
        return timeValues;
    }
}
