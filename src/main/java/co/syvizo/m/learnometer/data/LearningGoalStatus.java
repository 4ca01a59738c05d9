/*
 * Maps each goal state to its color and label resources and resolves them against a Context only
 * when asked. The enum itself holds nothing but resource IDs.
 */
package co.syvizo.m.learnometer.data;

import android.content.Context;

import co.syvizo.R;

public enum LearningGoalStatus {
    /**
     * uses a yellow coloring
     */
    ON_TRACK(R.color.yellow_dark_v4, R.color.yellow_dark_v4, R.color.yellow_v4, R.color.yellow_very_light_v4, R.string.s1111_learnometer_state_on_track),
    /**
     * uses a teal coloring
     */
    AHEAD(R.color.teal_v4, R.color.teal_v4, R.color.teal_medium_v4, R.color.teal_light_v4, R.string.s1113_learnometer_state_ahead),
    /**
     * uses a pink coloring
     */
    BEHIND(R.color.pink_v4, R.color.pink_v4, R.color.pink_light_v4, R.color.pink_light_v4, R.string.s1112_learnometer_state_behind),
    /**
     * uses a grey text coloring
     */
    FINISHED(R.color.grey_medium_v4, R.color.grey_medium_v4, R.color.grey_light_v4, R.color.white_v4, -1);

    private int iconColorResId;
    private int textColorResId;
    private int speedOMeterBackgroundColorResId;
    private int inSectionBackgroundColorResId;
    private int goalTextResId;

    /**
     * The arguments are, in order: icon color, text color, speed-o-meter background, in-section
     * background and label string. FINISHED passes -1 for the label because it has none.
     */
    LearningGoalStatus(int iconColorResId, int textColorResId, int speedOMeterBackgroundColorResId, int inSectionBackgroundColorResId, int goalTextResId) {
        this.iconColorResId = iconColorResId;
        this.textColorResId = textColorResId;
        this.speedOMeterBackgroundColorResId = speedOMeterBackgroundColorResId;
        this.inSectionBackgroundColorResId = inSectionBackgroundColorResId;
        this.goalTextResId = goalTextResId;
    }

    public int getSpeedOMeterBackgroundColor(Context context) {
        return context.getResources().getColor(speedOMeterBackgroundColorResId);
    }

    public int getColor(Context context) {
        return context.getResources().getColor(iconColorResId);
    }

    public int getTextColor(Context context) {
        return context.getResources().getColor(textColorResId);
    }

    /**
     * Despite the name, this returns the resolved color value rather than the resource ID, like
     * the other color getters.
     */
    public int getInSectionBackgroundColorResId(Context context) {
        return context.getResources().getColor(inSectionBackgroundColorResId);
    }

    public String getGoalText(Context context) {
        // Only a positive resource ID is looked up, so FINISHED's -1 yields an empty string rather
        // than a lookup of -1.
        return goalTextResId > 0 ? context.getString(goalTextResId) : "";
    }

}
