package co.syvizo.m.success.math.view;

import co.syvizo.m.success.math.MathStatisticsDataCreator;

@Deprecated
public class MaxValuesCreator {

    /**
     * maxUnlocks starts at 0, minUnlocks at the first element.
     */
    private float maxUnlocks;
    private float minUnlocks;

    private double maxValueUnlocks = 0;
    private double maxValueSkips = 0;
    private double maxValueAccuracy = 0;
    private double maxValueSpeed = 0;

    /**
     * calculate the maximum and minimum of the statistic data
     * the given row is compared, the stored values are taken from the same row
     */
    public MaxValuesCreator(MathStatisticsDataCreator.MathStatData unlockData, int row) {

        // Iterates over the length of row 0, so the compared row must be at least that
        // long.
        for (int i = 0; i < unlockData.data[0].length; i++) {
            if (unlockData.data[row][i] > maxUnlocks) {
                maxUnlocks  = unlockData.data[row][i];
            }
            // minUnlocks starts at the first value of the compared row.
            if (i == 0 || unlockData.data[row][i] < minUnlocks) {
                minUnlocks  = unlockData.data[row][i];
            }
        }
    }

    public float getMaxUnlocks() {
        return maxUnlocks;
    }

    public float getMinUnlocks() {
        return minUnlocks;
    }

    public double getMaxValueUnlocks() {
        return maxValueUnlocks;
    }

    public double getMaxValueSkips() {
        return maxValueSkips;
    }

    public double getMaxValueAccuracy() {
        return maxValueAccuracy;
    }

    public double getMaxValueSpeed() {
        return maxValueSpeed;
    }
}
