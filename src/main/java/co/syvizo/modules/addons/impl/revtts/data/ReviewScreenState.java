package co.syvizo.modules.addons.impl.revtts.data;

import co.syvizo.R;
import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;

/**
 * The int value, not the ordinal, is persisted. Changing a number would remap existing saved
 * settings.
 */
public enum ReviewScreenState implements IAnalyticsEnumToInt {
    SHOW_ALWAYS(1, R.string.s185, R.string.s173),
    SHOW_AFTER_WRONG_SOLVED(2, R.string.s186, R.string.s177),
    SHOW_NEVER(3, R.string.s187, R.string.s175);

    private int value;
    private int stringResId;
    private int descriptionResId;

    ReviewScreenState(int value, int stringResId, int descriptionResId) {
        this.value = value;
        this.stringResId = stringResId;
        this.descriptionResId = descriptionResId;
    }

    /**
     * Use stored value from shared preferences to get the respective feature status
     *
     * @param value int value that is stored as reference to the status
     * @return feature status that belongs to the given int value
     */
    public static ReviewScreenState fromValue(int value) {
        for (ReviewScreenState returnState : values()) {
            if (returnState.getValue() == value) return returnState;
        }
        // Unknown stored values resolve to SHOW_ALWAYS, the same default the mapper uses for a
        // missing key.
        return ReviewScreenState.SHOW_ALWAYS;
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
