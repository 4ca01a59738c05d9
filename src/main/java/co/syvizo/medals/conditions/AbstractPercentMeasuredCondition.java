/*
 * Turns a count into progress against a target for subclasses. calculatePercent divides the count
 * by the target set at construction, returns 1 once the target is reached, and lifts tiny positive
 * shares up to 0.01.
 */
package co.syvizo.medals.conditions;

public abstract class AbstractPercentMeasuredCondition implements ICondition {

    protected final static float MAX_VALUE = 1.0F;
    protected final static float MIN_VALUE = 0.01F;
    protected final static float ZERO_VALUE = 0.0F;

    protected final float expectedValue;

    public AbstractPercentMeasuredCondition(float max) {
        expectedValue = max;
    }

    // any progress above zero is shown as at least the minimum value
    private float checkValue(float currentPercentValue) {
        if(currentPercentValue > ZERO_VALUE && currentPercentValue <= MIN_VALUE) {
            return MIN_VALUE;
        } else {
            return currentPercentValue;
        }
    }

    /**
     * Example: with a target of 200, a count of 1 gives 0.005, which is raised to 0.01, and a
     * count of 250 gives 1.
     */
    float calculatePercent(float currentCount) {

        if(currentCount >= expectedValue) {
            return MAX_VALUE;
        } else {
            float currentPercentValue = (currentCount / expectedValue);
            return checkValue(currentPercentValue);
        }

    }

}
