package co.syvizo.modules.statistics.math.view;

import co.syvizo.modules.statistics.math.MathStatisticsDataCreator;

@Deprecated
public class MaxValuesCreator {

    /**
     * Both bounds start at 0, so maxUnlocks changes only for a positive entry and minUnlocks only
     * for a negative one.
     */
    private float maxUnlocks;
    private float minUnlocks;
    private double maxValueUnlocks = 0;
    private double maxValueSkips = 0;
    private double maxValueAccuracy = 0;
    private double maxValueSpeed = 0;

    /**
     * Loops over the length of row 0. Row startIndex must be at least that long, or the
     * loop throws ArrayIndexOutOfBoundsException.
     */
    public MaxValuesCreator(MathStatisticsDataCreator.MathStatData unlockData, int startIndex) {
        //unlocks
        for (int i = 0; i < unlockData.data[0].length; i++) {
            if (unlockData.data[startIndex][i] > maxUnlocks) {
                maxUnlocks = unlockData.data[startIndex][i];
            }
            if (unlockData.data[startIndex][i] < minUnlocks) {
                minUnlocks = unlockData.data[startIndex][i];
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
