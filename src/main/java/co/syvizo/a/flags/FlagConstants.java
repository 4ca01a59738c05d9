/*
 * Numeric constants for building flag ids; OFFSET_ANALYTICS_CATEGORY is the 10,000,000 that
 * DynamicFlagKey.ANALYTICS_CATEGORY adds to every id it produces.
 */
package co.syvizo.a.flags;

public class FlagConstants {

    public static final int ONE = 1;
    public static final int TEN = 10;
    public static final int THOUSAND =  1000;
    public static final int MILLION = 1000000;
    public static final int TEN_MILLION = 10000000;

    public static final long MULTIPLY_ACTION_BY = ONE * THOUSAND;
    public static final long MULTIPLY_CATEGORY_BY = ONE * THOUSAND;
    public static final int  OFFSET_ANALYTICS_CATEGORY = ONE * TEN_MILLION;

}
