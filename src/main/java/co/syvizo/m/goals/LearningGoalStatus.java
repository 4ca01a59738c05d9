/*
 * Goal progress states, each bundling the color and text resource ids used to draw it; the getters
 * resolve these ids against a Context.
 */
package co.syvizo.m.goals;

import android.content.Context;

import co.syvizo.R;

public enum LearningGoalStatus {
    ON_TRACK(R.color.yellow_dark_v4, R.color.yellow_dark_v4, R.color.yellow_v4, R.color.yellow_very_light_v4, R.string.s1111_learnometer_state_on_track),
    AHEAD(R.color.teal_v4, R.color.teal_v4, R.color.teal_medium_v4, R.color.teal_light_v4, R.string.s1113_learnometer_state_ahead),
    BEHIND(R.color.pink_v4, R.color.pink_v4, R.color.pink_light_v4, R.color.pink_light_v4, R.string.s1112_learnometer_state_behind),
    /**
     * FINISHED has no label text.
     */
    FINISHED( R.color.grey_medium_v4, R.color.grey_medium_v4, R.color.grey_light_v4, R.color.white_v4, -1 );

    private int iconColorResId;
    private int textColorResId;
    private int speedOMeterBackgroundColorResId;
    private int inSectionBackgroundColorResId;
    private int goalTextResId;


    /**
     * Arguments come in this order: icon, text, speedometer background, in-section background,
     * then the text id.
     */
    private LearningGoalStatus(int iconColorResId, int textColorResId, int speedOMeterBackgroundColorResId, int inSectionBackgroundColorResId, int goalTextResId) {
        this.iconColorResId = iconColorResId;
        this.textColorResId = textColorResId;
        this.speedOMeterBackgroundColorResId = speedOMeterBackgroundColorResId;
        this.inSectionBackgroundColorResId = inSectionBackgroundColorResId;
        this.goalTextResId = goalTextResId;
    }

    public int getSpeedOMeterBackgroundColor(Context context) {
        return context.getResources().getColor(speedOMeterBackgroundColorResId);
    }

    /**
     * Resolves the icon color; in every constant this is the same resource as getTextColor uses.
     */
    public int getColor(Context context) {
        return context.getResources().getColor(iconColorResId);
    }

    public int getTextColor(Context context) {
        return context.getResources().getColor(textColorResId);
    }

    /**
     * Despite the name, returns the resolved color value rather than the resource id.
     */
    public int getInSectionBackgroundColorResId(Context context) {
        return context.getResources().getColor(inSectionBackgroundColorResId);
    }

    public String getGoalText(Context context) {
        // Only positive ids are looked up, so FINISHED's -1 gives an empty string and never
        // reaches getString.
        return this.goalTextResId > 0 ? context.getString(this.goalTextResId) : "";
    }
}
