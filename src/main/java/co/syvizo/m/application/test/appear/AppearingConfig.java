/*
 * Holds default settings for the appearing-text effect: the total reveal time, the delay before
 * revealing starts, how many letters are revealed per step, whether the first letter shows at
 * once, and the fraction of letters shown at the start.
 */
package co.syvizo.m.application.test.appear;

public class AppearingConfig {

    private static final long  MILLIS_UNTIL_FULLY_READABLE          = 3000;
    private static final long  MILLIS_BEFORE_APPEARING_STARTS       = 1000;

    private static final int AMOUNT_OF_APPEARING_LETTERS  = 2;
    private static final boolean ALWAYS_SHOW_FIRST_LETTER = true;
    private long millisUntilFullyReadable = MILLIS_UNTIL_FULLY_READABLE;
    private boolean alwaysShowFirstLetter = ALWAYS_SHOW_FIRST_LETTER;
    private long millisBeforeAppearingStarts = MILLIS_BEFORE_APPEARING_STARTS;
    private static final float PERCENT_VISIBLE_ON_START = 0.2f;
    private float percentVisibleOnStart = PERCENT_VISIBLE_ON_START;
}
