/*
 * Holds what the goal-finished notification shows for one goal: its id, end progress, pack title
 * and outcome type, and turns these into localized strings on request. The type either comes from
 * the caller or is derived from the progress.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class GoalFinishedNotificationData {

    public final int goalId;
    private final int progress;
    private final String packTitle;
    private final GoalFinishedNotificationType notificationType;

    public GoalFinishedNotificationData(LearningGoal goal, GoalFinishedNotificationType notificationType, String packTitle) {
        this.goalId = goal.getId();
        this.progress = goal.getProgressAtEnd();
        this.packTitle = packTitle;
        this.notificationType = notificationType;
    }

    /**
     * Derives the type from progress, for example 85 gives NEAR_MISSED_NOTE; progress is assigned
     * first because byProgress reads it.
     */
    public GoalFinishedNotificationData(LearningGoal goal, String packTitle) {
        this.goalId = goal.getId();
        this.packTitle = packTitle;
        this.progress = goal.getProgressAtEnd();
        this.notificationType = GoalFinishedNotificationType.byProgress(progress);
    }

    public String getDescription(Context context) {
        // The pack title and progress are the two format arguments of the description string, in
        // that order.
        return context.getString(R.string.goal_finished_note_description, packTitle, progress);
    }

    public String getPrimaryButtonText(Context context) {
        return context.getString(notificationType.primaryButtonText);
    }

    public String getSecondaryButtonText(Context context) {
        return context.getString(notificationType.secondaryButtonText);
    }

    public String getTitle(Context context) {
        return context.getString(notificationType.title);
    }

    public boolean hasSecondaryButton() {
        return notificationType.hasSecondaryButton();
    }
}
