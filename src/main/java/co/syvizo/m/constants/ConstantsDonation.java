package co.syvizo.m.constants;

import java.math.BigInteger;

public final class ConstantsDonation {

    public static final long DONATION_TIME_SPAN_MIN = 1457496000000L;
    public static final long DONATION_TIME_SPAN_MAX = 1458100800000L;
    public static final long DONATION_TIME_DIFFERENCE = 900000L; /* 15 * 60 * 1000; => 15 minutes */
    public static final long DONATION_ROUND_MODULO = 3L;
    public static final long DONATION_EXPERIMENTAL_MODULO_GROUP = 3L;
    public static final int DONATION_EXPERIMENTAL_MODULO_VALUE = 10;

    public static final boolean DONATION_INACTIVE = false;
    public static final boolean DONATION_FORCED = false;

    /**
     * Maps an id to 0..9, e.g. hex "1f" is 31, giving 1. A null or non-hex id gives 0.
     */
    public static  long getModulo(String androidId) {
        /* Falls back to 0 when no android id is given or it cannot be parsed as hex */
        long androidIdModulo = 0;
        if(androidId != null) {
            try {
                /* Last decimal digit of the id's numeric value */
                BigInteger bigInteger = new BigInteger(androidId, 16);
                // longValue() keeps only the low 64 bits, so longer ids are cut to those bits
                // first.
                androidIdModulo = bigInteger.longValue() % 10;
                /* abs() because longValue() may be negative */
                androidIdModulo = Math.abs(androidIdModulo);
            } catch (NumberFormatException e) {
                androidIdModulo = 0;
            }
        }
        return androidIdModulo;
    }
}
