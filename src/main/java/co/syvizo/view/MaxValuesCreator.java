package co.syvizo.view;

import co.syvizo.controller.StatisticsController;

/**
 * maxUnlocks starts at 0 and minUnlocks at the first value. The loop compares and stores values
 * from row startIndex.
 */
public class MaxValuesCreator {
    private float maxUnlocks;
    private float minUnlocks;

    private double maxValueUnlocks = 0;
    private double maxValueSkips = 0;
    private double maxValueAccuracy = 0;
    private double maxValueSpeed = 0;

    public MaxValuesCreator(StatisticsController.MathStatData unlockData, int startIndex) {
        // The loop length comes from row 0, so row startIndex must be at least that long.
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
