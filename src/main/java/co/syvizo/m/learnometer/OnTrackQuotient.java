package co.syvizo.m.learnometer;

/**
 * The current learning speed divided by the speed the active goals require: 1 means on track,
 * below 1 behind. It has no value while either speed is unknown or the goals require nothing.
 */
public class OnTrackQuotient {

    private final Double value;

    private OnTrackQuotient(Double value) {
        this.value = value;
    }

    public static OnTrackQuotient of(double currentLearningSpeed, double requiredLearningSpeed) {
        if (currentLearningSpeed < 0 || requiredLearningSpeed <= 0) {
            return none();
        }
        return new OnTrackQuotient(currentLearningSpeed / requiredLearningSpeed);
    }

    public static OnTrackQuotient none() {
        return new OnTrackQuotient(null);
    }

    public boolean hasValue() {
        return value != null;
    }

    /**
     * Only meaningful when hasValue() is true; 0 otherwise.
     */
    public double getValue() {
        return value != null ? value : 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | value = " + value;
    }
}
