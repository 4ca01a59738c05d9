package co.syvizo.m.languages;

/**
 * This class contains language locale strings.
 * No instantiation is needed.
 */
public final class Locale {

    public static final String GERMAN = "de";
    public static final String ENGLISH = "en";
    /**
     * Uses the underscore form; equals() ignores case when matching it.
     */
    public static final String TRADITIONAL_CHINESE = "zh_tw";
    public static final String KOREAN = "ko";

    /**
     * Private constructor,
     * as there is no instantiation necessary.
     */
    private Locale() {
        //empty
    }

    /**
     * Compare are string with built in locale string (lower cased)
     * @param compare Locale string to compare with (will be transformed to lower case for matching)
     * @param with built in locale string (lower cased)
     * @return TRUE == equals
     */
    public static boolean equals(String compare, String with) {
        // Both sides are lower-cased, so case never matters; a null on either side throws
        // NullPointerException.
        return compare.toLowerCase().equals(with.toLowerCase());
    }



}
