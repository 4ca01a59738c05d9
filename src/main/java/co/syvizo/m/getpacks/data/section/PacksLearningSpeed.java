/*
 * Value holder pairing a list of pack ids with a speed that can be replaced later, while the list
 * reference itself is final.
 */
package co.syvizo.m.getpacks.data.section;

import java.util.List;

/**
 * Holds the active pack ids of a mode and the necessary learning speed
 */
public class PacksLearningSpeed {

    public final List<Integer> activePackIdsInMode;
    private double necessaryLearningSpeed;

    public PacksLearningSpeed(List<Integer> activePackIdsInMode, double necessaryLearningSpeed) {
        // Stores the caller's list reference, so later changes to that list show through here.
        this.activePackIdsInMode = activePackIdsInMode;
        this.necessaryLearningSpeed = necessaryLearningSpeed;
    }

    public double getNecessaryLearningSpeed() {
        return necessaryLearningSpeed;
    }

    public void setNecessaryLearningSpeed(double necessaryLearningSpeed) {
        this.necessaryLearningSpeed = necessaryLearningSpeed;
    }

}
