/*
 * Holds one controller's time sets and rescales each slot's accuracy and solve time to 0..1
 * against the smallest and largest values across all slots, which the constructor records once.
 */
package co.syvizo.statistics;

import co.syvizo.util.LLog;

public class VocabularyStatisticsFavouriteTime {

    private static final LLog LOG = LLog.getLogger(VocabularyStatisticsFavouriteTime.class);

    private double minAccuracy;
    private double maxAccuracy;
    private double minSolveTime;
    private double maxSolveTime;

    private VocabularyStatisticsTimeSet[] timeValues;

    public VocabularyStatisticsFavouriteTime(VocabularyStatisticsTimeSet[] timeValues) {
        this.minAccuracy = Double.MAX_VALUE;
        this.maxAccuracy = Double.NEGATIVE_INFINITY;
        this.minSolveTime = Double.MAX_VALUE;
        this.maxSolveTime = Double.NEGATIVE_INFINITY;

        // Cloning copies the array but not the time sets it references.
        this.timeValues = timeValues.clone();
        initValues();
    }

    private void initValues() {
        for(int i = 0; i < timeValues.length; i++) {
            double solvetime = timeValues[i].getAverageTime();
            double accuracy = timeValues[i].getAverageAccuracy();

            minAccuracy = Math.min(minAccuracy,accuracy);
            maxAccuracy = Math.max(maxAccuracy,accuracy);

            minSolveTime = Math.min(minSolveTime, solvetime);
            maxSolveTime = Math.max(maxSolveTime, solvetime);
        }

        LOG.d("Min Accuracy: " + minAccuracy);
        LOG.d("Max Accuracy: " + maxAccuracy);
        LOG.d("Min SolveTime: " + minSolveTime);
        LOG.d("Max SolveTime: " + maxSolveTime);

    }

    public double calculateAccuracyIndex(int i) {
        // Higher accuracy scores higher: with accuracies of 0.6, 0.8 and 0.9, the 0.8 slot gets
        // 0.2/0.3 ≈ 0.667. When all accuracies are equal, every slot gets 1.
        return (maxAccuracy - minAccuracy) > 0 ? (timeValues[i].getAverageAccuracy() - minAccuracy) / (maxAccuracy - minAccuracy) : 1;
    }

    public double calculateSolveTimeIndex(int i) {
        // Inverted so that the fastest slot scores 1: with times of 2000, 3000 and 4000, the 3000
        // slot gets 1000/2000 = 0.5.
        return ((maxSolveTime - minSolveTime) > 0 ? (maxSolveTime - timeValues[i].getAverageTime()) / (maxSolveTime - minSolveTime) : 1);
    }

    public VocabularyStatisticsTimeSet[] getTimeValues() {
        return this.timeValues;
    }
}
