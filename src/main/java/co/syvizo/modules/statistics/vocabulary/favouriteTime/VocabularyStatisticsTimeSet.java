/*
 * Mutable holder for one time slot's average accuracy, average solve time and share of
 * lockscreens, built by the controllers and read by VocabularyStatisticsFavouriteTime.
 */
package co.syvizo.modules.statistics.vocabulary.favouriteTime;

public class VocabularyStatisticsTimeSet {

    private double averageAccuracy;
    private double averageTime;
    /**
     * Both controllers store unlocks divided by the total, a fraction such as 0.25 that is
     * compared with the 0.05 cutoff. Only a total of zero or below leaves a raw count here.
     */
    private double percentOfLockscreens;

    public VocabularyStatisticsTimeSet(double accuracy, double time, double percentOfLockscreens) {
        this.averageAccuracy = accuracy;
        this.averageTime = time;
        this.percentOfLockscreens = percentOfLockscreens;
    }

    public double getAverageAccuracy() {
        return averageAccuracy;
    }

    /**
     * Changing a value after VocabularyStatisticsFavouriteTime has been built does not update its
     * min and max bounds.
     */
    public void setAverageAccuracy(double averageAccuracy) {
        this.averageAccuracy = averageAccuracy;
    }

    public double getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(double averageTime) {
        this.averageTime = averageTime;
    }

    public double getPercentOfLockscreens() {
        return percentOfLockscreens;
    }

    public void setPercentOfLockscreens(double percentOfLockscreens) {
        this.percentOfLockscreens = percentOfLockscreens;
    }

    @Override
    public String toString() {
        return "Average accuracy: " + averageAccuracy + " Average time: " + averageTime +
                " percentOfLockscreens: " + percentOfLockscreens;
    }
}
