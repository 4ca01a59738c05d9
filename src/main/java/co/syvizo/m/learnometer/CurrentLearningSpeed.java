package co.syvizo.m.learnometer;

import co.syvizo.m.learnometer.goal.GoalState;

/**
 * The items per week the user learns now, or the reason why there is no such value.
 */
public class CurrentLearningSpeed {

    private final GoalState state;
    private final double value;

    private CurrentLearningSpeed(GoalState state, double value) {
        this.state = state;
        this.value = value;
    }

    public static CurrentLearningSpeed of(double value) {
        return new CurrentLearningSpeed(value == 0 ? GoalState.ZERO_VALUE : GoalState.HAS_VALUE, value);
    }

    public static CurrentLearningSpeed none(GoalState reason) {
        return new CurrentLearningSpeed(reason, 0);
    }

    public boolean hasValue() {
        return state == GoalState.HAS_VALUE || state == GoalState.ZERO_VALUE;
    }

    public boolean hasNoValue() {
        return !hasValue();
    }

    /**
     * 0 when there is no value.
     */
    public double getValue() {
        return value;
    }

    public GoalState getState() {
        return state;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | state = " + state + " | value = " + value;
    }
}
