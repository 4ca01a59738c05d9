/*
 * Shoutbar item that shows progress toward the next learning goal. The constructor builds the view
 * data once through createFrom, createData and createFinishedGoalData. The data is a speedometer
 * when there is no goal or the goal is still running, and a finished-goal view when the goal was
 * finished or missed. The data stays null if the database throws or if a finished goal has no
 * pack. In that case getView falls back to an empty view and shouldHideShoutbar asks for the bar
 * to be hidden. The static canShowSpeedometer is the gate that decides whether this item is
 * offered at all.
 */
package co.syvizo.m.shoutbar.items;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.shoutbar.ShoutbarItemLearnometerData;
import co.syvizo.m.learnometer.shoutbar.finishedview.data.GoalFinishedViewData;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedometerViewData;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemViewEmpty;

import java.sql.SQLException;

public class ShoutbarItemSpeedometer extends ShoutbarItemBase {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemSpeedometer.class, true);

    /**
     * Null when building the data threw SQLException or the finished goal had no pack; getView and
     * shouldHideShoutbar both check for this.
     */
    @Nullable private ShoutbarItemLearnometerData data;

    public ShoutbarItemSpeedometer() {
        // The goal may be null; createFrom turns that case into speedometer data with no goal.
        LearningGoal goal = GoalDao.tryGetNextGoal();

        try {
            this.data = this.createFrom(goal);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Returns true only if the app lifetime is not negative and there have been more than 5
     * unlocks; for example, 5 unlocks returns false and 6 returns true. Any exception from the DAO
     * calls is reported and counts as false.
     */
    public static boolean canShowSpeedometer() {
        if (ShoutbarItemSpeedometer.doNotShowSpeedometer()) {
            LOG.v("ConstantsGoals.doNotShowSpeedometer() == true");
            return false;
        }

        try {
            long learnedItems = VocabularyItemDao.countLearnedItems();
            long unlocksCount = RoundDao.getTotalNumberOfUnlockedLoadAndLockscreen();

            LOG.d("learnedItems: " + learnedItems);
            LOG.d("unlocksCount: " + unlocksCount);

            // Zero learned items already passes, so in practice the unlock count is what decides.
            boolean learnedItemsCondition = learnedItems >= 0;
            boolean unlocksCondition = unlocksCount > 5;

            LOG.d("learnedItemsCondition: " + learnedItems);
            LOG.d("unlocksCondition: " + unlocksCount);

            boolean canShowSpeedometer = learnedItemsCondition && unlocksCondition;

            LOG.v("canShowSpeedometer == " + canShowSpeedometer);
            return canShowSpeedometer;
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }

    }

    private ShoutbarItemLearnometerData createData(LearningGoal goal) throws SQLException {
        // A missed goal is treated like a finished one, and both get the finished-goal view.
        final boolean goalIsOver = goal.isFinished() || goal.isMissed();

        if (goalIsOver) {

            return this.createFinishedGoalData(goal);
        } else {

            LOG.i("Goal no finished.");
            return new SpeedometerViewData(goal);
        }
    }

    private ShoutbarItemLearnometerData createFinishedGoalData(LearningGoal goal) {
        Pack pack = goal.tryGetPack();
        if (pack != null) {
            return new GoalFinishedViewData(goal, pack.getTitle());
        } else {
            ExceptionHandler.logAndSendException(new NullPackException(goal));
            // Returning null leaves the field data null, which makes shouldHideShoutbar return
            // true.
            return null;
        }
    }

    private ShoutbarItemLearnometerData createFrom(LearningGoal goal) throws SQLException {

        if (goal != null) {
            return createData(goal);
        } else {
            LOG.i("Goal is null.");
            // With no goal there is no finished state to show, so the speedometer gets a null
            // goal.
            return new SpeedometerViewData(null);
        }
    }

    public static boolean doNotShowSpeedometer() {
        int appLifetimeDays = ProxyPreferences.getAppLifetimeDays();
        // Only a negative lifetime blocks the speedometer; day 0 is allowed.
        if (appLifetimeDays < 0) {
            LOG.i("doNotShowSpeedometer == true" + ", lifetime: " + appLifetimeDays);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ShoutbarType getItemType() {
        return ShoutbarType.Speedometer;
    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        if (data == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("data == null, can't create view."));
            return new ShoutbarItemViewEmpty(parent.getContext());
        } else {
            return data.getView(parent);
        }


    }

    @Override
    public boolean shouldHideShoutbar() {
        if (this.data == null) {
            LOG.v("shouldHideShoutbar() == true, data == null");
            return true;
        }

        // Once data exists, the data object decides whether the bar is shown.
        return !this.data.canShow();
    }


    /**
     * The body is empty and super is not called, so this item runs no base onAction behaviour.
     */
    @Override
    public void onAction(PuzzleMode mode) {

    }

    @Override
    public void markSeen() {
        super.markSeen();
        // Only finished-goal data reports the seen event; speedometer data is just marked seen in
        // the base class.
        if (this.data instanceof GoalFinishedViewData) {
            GoalFinishedEvent.seenInShoutbar();
        }
    }
}
