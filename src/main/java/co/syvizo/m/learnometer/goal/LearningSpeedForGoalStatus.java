/*
 * Classifies learning speed against a goal and supplies the colors and label for each class. Every
 * constant stores five resource ids: icon color, text color, speedometer background, in-section
 * background and label string. The getters resolve these against a Context into color ints or
 * text. getStateFor picks BEHIND, ON_TRACK or AHEAD by comparing the recommended daily rate with
 * one and two times the required rate, and never returns FINISHED.
 */
package co.syvizo.m.learnometer.goal;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import co.syvizo.R;

public enum LearningSpeedForGoalStatus {

    /*
        The recommended rate reaches the required rate,
        but stays below twice the required rate.
      */
    ON_TRACK(R.color.yellow_dark_v4, R.color.yellow_dark_v4, R.color.yellow_v4, R.color.yellow_very_light_v4, R.string.s1111_learnometer_state_on_track),

    /*
       The recommended rate is at least twice the required rate.
     */
    AHEAD(R.color.teal_v4, R.color.teal_v4, R.color.teal_medium_v4, R.color.teal_light_v4, R.string.s1113_learnometer_state_ahead),

    /*
        The recommended rate is below the required rate,
        so the goal will not be reached on time.
     */
    BEHIND(R.color.pink_v4, R.color.pink_v4, R.color.pink_light_v4, R.color.pink_light_v4, R.string.s1112_learnometer_state_behind),

    FINISHED(R.color.grey_medium_v4, R.color.grey_medium_v4, R.color.grey_light_v4, R.color.white_v4, R.string.learnometer_state_finished);

    @ColorRes
    private int iconColorResId;
    @ColorRes
    private int textColorResId;
    @ColorRes
    private int speedOMeterBackgroundColorResId;
    @ColorRes
    private int inSectionBackgroundColorResId;
    @StringRes
    private int goalTextResId;

    LearningSpeedForGoalStatus(
            @ColorRes int iconColorResId,
            @ColorRes int textColorResId,
            @ColorRes int speedOMeterBackgroundColorResId,
            @ColorRes int inSectionBackgroundColorResId,
            @StringRes int goalTextResId) {

        this.iconColorResId = iconColorResId;
        this.textColorResId = textColorResId;
        this.speedOMeterBackgroundColorResId = speedOMeterBackgroundColorResId;
        this.inSectionBackgroundColorResId = inSectionBackgroundColorResId;
        this.goalTextResId = goalTextResId;
    }

    public static LearningSpeedForGoalStatus getStateFor(double recommandedLearningStartPerDays, double requiredLearningsPerDay) {

        // With required 2, a recommended rate of 1.5 gives BEHIND, 3 gives ON_TRACK, and 4 or more
        // gives AHEAD because the upper bound is exclusive. With required 0 and recommended 0,
        // neither comparison holds and the result is AHEAD.
        if (recommandedLearningStartPerDays < requiredLearningsPerDay) {
            return BEHIND;
        } else {
            if (recommandedLearningStartPerDays < 2 * requiredLearningsPerDay) {
                return ON_TRACK;
            } else {
                return AHEAD;
            }
        }
    }

    @ColorInt
    public int getColor(Context context) {
        // Resolves the icon color. Text color has its own getter even though every current
        // constant uses the same resource for both.
        return context.getResources().getColor(this.iconColorResId);
    }

    public String getGoalText(Context context) {

        // A zero or negative id yields an empty string instead of a resource lookup.
        if (this.goalTextResId > 0) {
            return context.getString(this.goalTextResId);
        } else {
            return "";
        }
    }

    @ColorInt
    public int getInSectionBackgroundColorResId(Context context) {
        return context.getResources().getColor(this.inSectionBackgroundColorResId);
    }

    @ColorInt
    public int getSpeedOMeterBackgroundColor(Context context) {
        return context.getResources().getColor(this.speedOMeterBackgroundColorResId);
    }

    @ColorInt
    public int getTextColor(Context context) {
        return context.getResources().getColor(this.textColorResId);
    }
}
