/*
 * Mutable holder for one time set's average accuracy, average time and share of lockscreens, all
 * stored as doubles. The constructor sets all three, the setters can change each later, and
 * toString joins them into one readable line.
 */
package co.syvizo.statistics;

public class VocabularyStatisticsTimeSet {

    private double averageAccuracy;
    private double averageTime;
    private double percentOfLockscreens;

    public VocabularyStatisticsTimeSet(double averageAccuracy, double averageTime, double percentOfLockscreens) {
        this.averageAccuracy = averageAccuracy;
        this.averageTime = averageTime;
        this.percentOfLockscreens = percentOfLockscreens;
    }

    public double getAverageAccuracy() {
        return averageAccuracy;
    }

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
        // Prints each field with a label in constructor order, with no rounding or unit
        // conversion.
        return "Average accuracy: " + averageAccuracy + " Average time: " + averageTime + " percentOfLockscreens: " + percentOfLockscreens;
    }
}
