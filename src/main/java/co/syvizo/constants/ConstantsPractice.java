package co.syvizo.constants;

import java.util.Random;

public final class ConstantsPractice {

    // for "calculated" production, we start at static 300s of cooldown
    public static long COOLDOWN_TIME = (long) (1000 * 60 * 5);
    public static long COOLDOWN_START_RANGE = COOLDOWN_TIME * 3;

    static {
        /* 2-4 min */
        COOLDOWN_TIME = (long) (1000 * 60 * 2) + (long) (2 * (new Random().nextFloat() * (1000 * 60)));
        // Recomputed after the new COOLDOWN_TIME; the field initializer had used 3 × 300,000.
        COOLDOWN_START_RANGE = COOLDOWN_TIME * 3;
    }


}
