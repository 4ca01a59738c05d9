package co.syvizo.m.application.flags;

public class FlagConstants
{

    /**
     * Ids are constructed of 3 parts.
     *
     * Part 1 : Which kind (Analytics, ...) is represented, as an offset
     * Part 2 : Category ID (IntEnum EventCategory)
     * Part 3 : Action like enum integer value (IntEnum Actions)
     *
     * Actions with ID 0 are for the whole event category
     */
    public static final int ONE = 1;
    public static final int TEN = 10;
    public static final int THOUSAND = 1000;
    public static final int MILLION = 1000000;
    public static final int TEN_MILLION = 10000000;
    /**
     * Analytics ids start here. Category and action each get a factor of a thousand, so action ids
     * must stay below 1000 to keep categories apart.
     */
    public static final int OFFSET_ANALYTICS_CATEGORY = TEN_MILLION;
    public static final long MULTIPLY_CATEGORY_BY = THOUSAND;
    public static final long MULTIPLY_ACTION_BY = THOUSAND;

}
