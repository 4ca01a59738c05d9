/*
 * Holds the three settings for when the rate-and-review screen appears after a round. Each setting
 * has a persisted int value and string resources for its title and description. fromValue turns a
 * stored int back into a constant, and shouldShow applies the chosen setting to a round's outcome.
 */
package co.syvizo.m.addons.impl.review.data;

import co.syvizo.R;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum ReviewScreenState implements IntEnum {

    /**
     * Always show RateReview screen
     */
    SHOW_ALWAYS(1, R.string.review_screen_always_title, R.string.review_screen_always_content),

    /**
     * Show RateReview screen only after an incorrect solution
     */
    SHOW_AFTER_WRONG_SOLVED(2, R.string.review_screen_after_incorrect_title, R.string.review_screen_after_incorrect_content),

    /**
     * Never show RateReview screen
     */
    SHOW_NEVER(3, R.string.review_screen_never_title, R.string.review_screen_never_content);


    /**
     * The int exposed through getEnumId and matched by fromValue, from 1 to 3 in declaration
     * order.
     */
    private int value;
    private int stringResId;
    private int descriptionResId;


    ReviewScreenState(int value, int stringResId, int descriptionResId) {
        this.value = value;
        this.stringResId = stringResId;
        this.descriptionResId = descriptionResId;
    }

    /**
     * @param roundSolvedCorrect If user solved puzzle correctly
     * @return Returns if according to this ScreenState will show up RateReview screen.
     */
    public boolean shouldShow(boolean roundSolvedCorrect) {
        final boolean willShow;

        switch (this) {
            case SHOW_ALWAYS:
                willShow = true;
                break;

            case SHOW_AFTER_WRONG_SOLVED:
                // Shows the screen only when the round was not solved correctly, which is the
                // negation of roundSolvedCorrect.
                willShow = roundSolvedCorrect ? false : true;
                break;

            case SHOW_NEVER:
                willShow = false;
                break;

            // Reached only by a constant without a case; it reports the name and hides the screen.
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException(name()));
                willShow = false;
                break;
        }

        return willShow;
    }

    public static ReviewScreenState fromValue(int value) {
        for (ReviewScreenState screenState : values()) {
            if (screenState.getEnumId() == value) {
                return screenState;
            }
        }

        // Any unmatched value, such as 0 or 4, falls back to SHOW_ALWAYS without being reported.
        return SHOW_ALWAYS;
    }


    @Override
    public int getEnumId() {
        return value;
    }

    public int getStringResId() {
        return stringResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

}
