package co.syvizo.modules.statistics.math.view;

import co.syvizo.modules.statistics.math.MathStatisticsDataCreator;

@Deprecated
public class MaxValuesCreator {

    /**
     * maxUnlocks starts at 0, so it changes only for a positive entry; minUnlocks starts at the
     * first entry.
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
            if (i == 0 || unlockData.data[startIndex][i] < minUnlocks) {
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
