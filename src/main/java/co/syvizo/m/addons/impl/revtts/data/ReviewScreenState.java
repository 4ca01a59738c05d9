/*
 * Three review-screen policies, each tied to the integer kept in preferences and to string
 * resources for its label and description. shouldShow applies a policy to whether the round was
 * solved correctly, and fromValue turns a stored integer back into a policy.
 */
package co.syvizo.m.addons.impl.revtts.data;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum ReviewScreenState implements IAnalyticsEnumToInt {

    SHOW_ALWAYS(1, R.string.s185, R.string.s173),
    SHOW_AFTER_WRONG_SOLVED(2, R.string.s186, R.string.s177),
    SHOW_NEVER(3, R.string.s187, R.string.s175);

    /**
     * This number is the persisted form, so renumbering a constant would change how settings
     * already saved are read.
     */
    private int value;
    private int stringResId;
    private int descriptionResId;

    ReviewScreenState(int value, int stringResId, int descriptionResId) {
        this.value = value;
        this.stringResId = stringResId;
        this.descriptionResId = descriptionResId;
    }

    public boolean shouldShow(boolean isCorrect) {
        switch (this) {
            case SHOW_ALWAYS:
                return true;
            case SHOW_NEVER:
                return false;
            case SHOW_AFTER_WRONG_SOLVED:
                return !isCorrect;
            default:
                // Every constant is handled above; Java does not treat an enum switch as
                // exhaustive, so without this branch the method would not compile.
                ExceptionHandler.logAndSendException(new IllegalArgumentException(this.name()));
                return false;
        }
    }

    public static ReviewScreenState fromValue(int preferenceValue) {
        // Linear scan over the three constants: 2 gives SHOW_AFTER_WRONG_SOLVED, while 0 or any
        // other unknown value falls through to SHOW_ALWAYS.
        for (ReviewScreenState state : ReviewScreenState.values()) {
            if (state.getValue() == preferenceValue) {
                return state;
            }
        }

        return SHOW_ALWAYS;
    }

    @Override
    public int getValue() {
        return value;
    }


    public int getStringResId() {
        return stringResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }
}
