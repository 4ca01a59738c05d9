/*
 * Holds default settings for making text appear letter by letter: total fade-in time, whether the
 * first letter starts visible, the start delay and the fraction shown at once. Each instance field
 * starts from its matching constant.
 */
package co.syvizo.test.appear;

public class AppearingConfig {

    private static final long MILLIS_UNTIL_FULLY_READABLE = 3000;
    private static final boolean ALWAYS_SHOW_FIRST_LETTER = true;
    private static final long MILLIS_BEFORE_APPEARING_STARTS = 1000;
    private static final float PERCENT_VISIBLE_ON_START = 0.2f;
    private static final int AMOUNT_OF_APPEARING_LETTERS = 2;

    private long millisUntilFullyReadable = MILLIS_UNTIL_FULLY_READABLE;
    private boolean alwaysShowFirstLetter = ALWAYS_SHOW_FIRST_LETTER;
    private long millisBeforeAppearingStarts = MILLIS_BEFORE_APPEARING_STARTS;
    private float percentVisibleOnStart = PERCENT_VISIBLE_ON_START;
}
