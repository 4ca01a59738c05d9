package co.syvizo.m.learnometer;

/**
 * The items per week the active learning goals require; no value while no goal requires any.
 */
public class RequiredLearningSpeed {

    private final double value;

    public RequiredLearningSpeed(double value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value > 0;
    }

    public boolean hasNoValue() {
        return !hasValue();
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | value = " + value;
    }
}
