/*
 * Maps a goal's outcome to the notification's title and button texts, each stored as a string
 * resource id, and picks the outcome from the goal's end progress.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.support.annotation.StringRes;

import co.syvizo.R;

public enum GoalFinishedNotificationType {

    /**
     * Its secondary text is never shown, because hasSecondaryButton() is false for this value and
     * GoalFinishedNotification adds the second action only when it is true.
     */
    ACHIEVED_NOTE(
        R.string.goal_finished_note_achieved_title,
        R.string.goal_finished_archived_button_text,
        R.string.goal_finished_archived_button_text),
    NEAR_MISSED_NOTE(
        R.string.goal_finished_note_near_missed_title,
        R.string.goal_finished_near_missed_button_text,
        R.string.goal_finished_missed_secondary_button_text),
    MISSED_NOTE(
        R.string.goal_finished_note_missed_title,
        R.string.goal_finished_missed_button_text,
        R.string.goal_finished_missed_secondary_button_text),;

    @StringRes public final int title;
    @StringRes public final int primaryButtonText;
    @StringRes public final int secondaryButtonText;

    GoalFinishedNotificationType(@StringRes final int title,
                                 @StringRes final int primaryButtonText,
                                 @StringRes final int secondaryButtonText) {
        this.title = title;
        this.primaryButtonText = primaryButtonText;
        this.secondaryButtonText = secondaryButtonText;
    }

    public static GoalFinishedNotificationType byProgress(int progress) {
        // Thresholds are checked from the top: 100 or more is achieved, 80 to 99 is near-missed,
        // and anything lower, including negatives, is missed; 79 gives MISSED_NOTE.
        if (progress >= 100) return ACHIEVED_NOTE;
        if (progress >= 80) return NEAR_MISSED_NOTE;
        return MISSED_NOTE;
    }

    public boolean hasSecondaryButton() {
        return this != ACHIEVED_NOTE;
    }
}
