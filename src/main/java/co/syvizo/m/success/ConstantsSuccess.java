package co.syvizo.m.success;

public class ConstantsSuccess {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms. The trailing l makes the product a long.
     */
    public final static long UPDATE_INTERVAL_DEVELOPMENT        = 60* 60 * 1000l; /* an hour */
    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes; the same value is used for accuracy.
     */
    public final static long UPDATE_INTERVAL_LEARNING_SPEED     =  5 * 60 * 1000l;
    public final static long UPDATE_INTERVAL_ACCURACY           =  5 * 60 * 1000l;

    /** Needed min. count of rounds **for production**.
     * @see co.syvizo.m.success.ConstantsSuccess#MINIMUM_VOCAB_ROUNDS_FOR_STATS_DEVELOP
     * */
    public final static long MINIMUM_VOCAB_ROUNDS_FOR_STATS_RELEASE = 50;

    /** Needed min. count of rounds for debugging/development purposes.
     * See {@link co.syvizo.m.success.ConstantsSuccess#MINIMUM_VOCAB_ROUNDS_FOR_STATS}
     * */
    public final static long MINIMUM_VOCAB_ROUNDS_FOR_STATS_DEVELOP = 10;

    /**
     * See {@link ConstantsSuccess#MINIMUM_VOCAB_ROUNDS_FOR_STATS_RELEASE} and {@link ConstantsSuccess#MINIMUM_VOCAB_ROUNDS_FOR_STATS_DEVELOP}
     * */
    public final static long MINIMUM_VOCAB_ROUNDS_FOR_STATS = MINIMUM_VOCAB_ROUNDS_FOR_STATS_RELEASE;

    public final static int SUCCESS_DEVELOPMENT_BAR_COUNT = 5;
}
