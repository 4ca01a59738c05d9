/*
 * Picks one of three finish outcomes from a goal's final progress percentage; each outcome holds
 * string resource ids for a label, a description and a button text that the finished-goal views
 * read.
 */
package co.syvizo.m.learnometer.shoutbar.finishedview.data;

import android.support.annotation.StringRes;

import co.syvizo.R;

public enum GoalFinishState {

    GOAL_ACHIEVED(R.string.goal_finished_achieved_label, R.string.goal_finished_achieved_label,  R.string.goal_finished_archived_button_text),
    NEAR_MISSED(R.string.goal_finished_near_missed_label, R.string.goal_finished_near_missed_description,  R.string.goal_finished_near_missed_button_text),
    MISSED(R.string.goal_finished_missed_label, R.string.goal_finished_missed_description, R.string.goal_finished_missed_button_text);


    @StringRes
    public final int label;

    @StringRes
    public final int description;

    @StringRes
    public final int buttonText;

    GoalFinishState(@StringRes int label, @StringRes int description, @StringRes int buttonText) {
        this.label = label;
        this.description = description;
        this.buttonText = buttonText;
    }

    /**
     * Thresholds are tested from the top: 100 or more gives GOAL_ACHIEVED, 80 to 99 gives
     * NEAR_MISSED, and anything lower, negatives included, gives MISSED; for example 82 fails the
     * first test, passes the second and yields NEAR_MISSED.
     */
    public static GoalFinishState byProgress(int progressAtEnd) {
        if(progressAtEnd >= 100) {
            return GOAL_ACHIEVED;
        } else if(progressAtEnd >= 80) {
            return NEAR_MISSED;
        } else {
            return MISSED;
        }

    }

}
