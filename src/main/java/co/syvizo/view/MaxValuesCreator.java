package co.syvizo.view;

import co.syvizo.controller.StatisticsController;

/**
 * maxUnlocks and minUnlocks start at 0. The loop compares values in row startIndex and stores the
 * value from row 2.
 */
public class MaxValuesCreator {
    private float maxUnlocks;
    private float minUnlocks;

    private double maxValueUnlocks = 0;
    private double maxValueSkips = 0;
    private double maxValueAccuracy = 0;
    private double maxValueSpeed = 0;

    public MaxValuesCreator(StatisticsController.MathStatData unlockData, int startIndex) {
        // The loop length comes from row 0, so rows startIndex and 2 must be at least that long.
        for (int i = 0; i < unlockData.data[0].length; i++) {

            if (unlockData.data[startIndex][i] > maxUnlocks) {
                maxUnlocks = unlockData.data[2][i];
            }

            if (unlockData.data[startIndex][i] < minUnlocks) {
                minUnlocks = unlockData.data[2][i];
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
