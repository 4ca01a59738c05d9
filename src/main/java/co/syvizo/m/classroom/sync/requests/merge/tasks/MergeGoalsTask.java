/*
 * Brings a class's learning goals in line with the goals listed by the server. A goal is matched
 * only by its pack id and deadline, so a server goal whose deadline changed removes the old client
 * goal and adds a new one. merge reads the client goals once, deletes the ones the server no
 * longer lists, then creates the server goals not found in that list. Both steps write through
 * Goal_ClassDao and return the class object as it was passed in. Notifications for added and
 * removed goals are sent only when the change did not come from the user.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import android.content.Context;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;
import co.syvizo.m.classroom.sync.requests.merge.exception.NoApplicablePackForGoalException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.List;

public class MergeGoalsTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeGoalsTask.class);
    private Context context;
    private boolean changedByUser;

    private MergeGoalsTask(Context context, boolean changedByUser) {
        this.context = context;
        this.changedByUser = changedByUser;
    }

    private void addNewGoals(List<LearningGoal> currentGoals, ServerClassObject serverClass, SemperClass workingClass) throws MergeFailedException {
        LOG.d("addNewGoal()");

        // Each server goal is checked against the list read before removal. That list is not
        // updated as goals are added, so a pack/deadline pair that the server lists twice, with no
        // client match, is created twice.
        for (ServerClassObject.Goal goal : serverClass.goals) {
            if(!tryFindGoal(currentGoals, goal)) {
                LOG.i("New goal " + goal + " not found. Add it.");

                Pack goalPack = PackDao.tryGetInstalledPackById(goal.getPackId());
                // A goal whose pack is not installed is reported to ExceptionHandler and skipped
                // without throwing, so the remaining goals still merge.
                if(goalPack == null) {
                    ExceptionHandler.logAndSendException(new NoApplicablePackForGoalException(goal.getPackId(), goal));
                    LOG.i("Found goal, for which the applicable pack is not on device. Skip this goal: " + goal);
                } else {
                    LearningGoal newGoal = new LearningGoal(goalPack, goal.getDeadline());
                    // A deadline at or before the current time still creates the goal, but it is
                    // stored already cleared by the merge and marked deleted.
                    if (newGoal.getDeadline() <= System.currentTimeMillis()) {
                        newGoal.setClearedBy(LearningGoalClearType.BY_CLASS_MERGE);
                        newGoal.setIsDeleted(true);
                    }
                    Goal_ClassDao.create(newGoal, workingClass);

                    if (!changedByUser) {
                        ClassNotification.GoalAdded.send(context, serverClass.id, serverClass.title);
                    }
                }
            }
        }
    }

    public static MergeGoalsTask create(Context context, boolean changedByUser) {
        return new MergeGoalsTask(context, changedByUser);
    }

    /**
     * Both pack id and deadline must match. For example, pack 7 due at D1 and pack 7 due at D2
     * count as different goals.
     */
    private boolean isSameGoal(LearningGoal clientGoal, ServerClassObject.Goal serverGoal) {
        return clientGoal.getPackId() == serverGoal.getPackId()
                && clientGoal.getDeadline() == serverGoal.getDeadline();
    }

    private void removeOldGoals(List<LearningGoal> currentGoals, ServerClassObject serverClass) {
        LOG.d("removeOldGoals()");
        for (LearningGoal clientGoal : currentGoals) {

            boolean found = false;
            for (ServerClassObject.Goal serverGoal : serverClass.goals) {
                if(isSameGoal(clientGoal, serverGoal)) {
                    found = true;
                    break;
                }
            }

            if(!found) {
                LOG.i("Old goal " + clientGoal + " not found. Delete it.");
                // With changedByUser false, each deleted goal sends its own GoalRemoved
                // notification, so removing three goals sends three.
                Goal_ClassDao.delete(clientGoal);

                if(!changedByUser) {
                    ClassNotification.GoalRemoved.send(context, serverClass.id, serverClass.title);
                }
            }
        }
    }

    private boolean tryFindGoal(List<LearningGoal> currentGoals, ServerClassObject.Goal goalToFind) {
        for (LearningGoal currentGoal : currentGoals) {
            if(isSameGoal(currentGoal, goalToFind)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public SemperClass merge(SemperClass oldClass, ServerClassObject serverClass) throws MergeFailedException {
        LOG.d("changeGoals()");

        List<LearningGoal> currentGoals = Goal_ClassDao.getAllGoalsFor(oldClass, false);
        // Removal deletes only the goals the server no longer lists, so both steps can use the
        // goal list read before either one runs.
        removeOldGoals(currentGoals, serverClass);
        addNewGoals(currentGoals, serverClass, oldClass);

        return oldClass;
    }
}
