package co.syvizo.m.constants;

/**
 * Declares tuning values for the learning algorithm; all fields are static.
 */
public class ConstantsAlgorithm {
    public static final boolean TIMELAPSE_MODE_DISPLAY_TIME = false;
    public static final long TIMELAPSE_OFFSET_DISPLAY_TIME = 100L;

    public static final int START_OF_DAY = 4;

    public static final int ALGORITHM_VERSION_ID = 2;
    public static final int ALGORITHM_FLAVOR_ID = 2;

    /**
     * Math.exp(20) is about 4.85e8. It comes from a method call, so it is not a compile-time
     * constant; it is computed once when the class loads rather than copied into readers.
     */
    public static final double ACTIVATION_PREVENTION_BASELINE_CORRECTION = Math.exp(20);

    public static final float MINIMUM_PROFICIENCY = 1.0f;
    public static final float DIFFICULTY_VALUE = 0.7f;

    public final static float ACTIVATION_PREVENTION_FACTOR = 0.2f;

    /** The value that will be added on correct answer events */
    public final static float CORRECT_ANSWER_INCREMENT = (1f);
    /** The value that will determine the decrement factor of a wrong answer event */
    public final static float INCORRECT_ANSWER_DECREMENT = (float) Math.pow(((float) 1) / ((float) 1.25), 1);
    /** The intercept of the solve time function */
    public final static int SOLVE_TIME_INTERCEPT = 2500;
    /** The slope of the solve time function */
    public final static float SOLVE_TIME_SLOPE = 1f;

    public final static float SEE_LESS_OFTEN_MIN_PROFICIENCY = 8f;
    public final static float SEE_LESS_OFTEN_PROFICIENCY_INCREMENT = 4f;
    public final static float SEE_LESS_OFTEN_LONG_TERM_PROFICIENCY_INCREMENT = 4f;

    /** Upper bound of a test session in milliseconds of one question */
    public final static int VOCABULARY_TIME_SPENT_CAP = 15000;

    /** Upper limit for proficiency value of an item.**/
    public static final float MAX_PROFICIENCY_VALUE = 100f;

    /**
     * The initial proficiency equals MINIMUM_PROFICIENCY at 1.0.
     */
    public static final float INITIAL_PROFICIENCY = 1.0f;

    /** The number of rounds for a standard study session */
    public static final int STANDARD_QUIZ_ROUND_COUNT = 10;

    /** The initial estimate for the global average solve time */
    public static final long INITIAL_GLOBAL_AVERAGE_SOLVE_TIME = 2500;

    /** These are configuration constants used by our algorithm */
    public static final int DISTANCE = 3;
    /**
     * Matches ERROR_CASE_RETURN_AIM of 8, so error cases return the normal aim. Change both
     * together.
     */
    public static final float AIM = 8.0f;
    public static final float SLOPE_FACTOR = 1.3f;

    public static final float FACTORIAL_TIME_CONSTANT = 7000.0f;

    /** Aim is returned in error cases */
    public static final long ERROR_CASE_RETURN_AIM = 8L;
    /**
     * A count of 0 is what error cases report.
     */
    public static final long ERROR_CASE_ELEMENT_COUNT = 0L;

    /**
     * The option-count thresholds must rise: 3.6 comes before 6.
     */
    public static final float TRANSITION_FROM_TWO_TO_THREE_OPTIONS = 3.6f;
    public static final float TRANSITION_FROM_THREE_TO_FOUR_OPTIONS = 6;

    public static final int NUMBER_OF_OPTIONS_SECOND = 3;
    public static final int NUMBER_OF_OPTIONS_THIRD = 3;
    public static final int NUMBER_OF_OPTIONS_FIRST = 3;
    public static final int NUMBER_OF_OPTIONS_FOURTH = 4;

    /**
     * The private constructor prevents instances.
     */
    private ConstantsAlgorithm() {}
}
