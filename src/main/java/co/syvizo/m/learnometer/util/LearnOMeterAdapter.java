/*
 * Decides whether the learn-o-meter view is shown, and fills it with the next learning goal. The
 * constructor reads dev switches once into hide and force and applies visibility immediately.
 * canShowLearnOMeter gives hide priority, then force, and otherwise uses a rule based on learned
 * items and unlock count. load() fetches the next goal, attaches it to the view and makes the view
 * visible on a later UI pass. When there is no goal, the view gets a click action that opens the
 * welcome screen and raises a set-goal event.
 */
package co.syvizo.m.learnometer.util;

import android.content.Context;
import android.view.View;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.a.dev.switches.DevSwitchLearnOMeter;
import co.syvizo.m.application.bugtracking.exceptions.NullViewException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.Show_A01_F01_Welcome;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.alg.events.SetGoalClickEvent;
import co.syvizo.m.learnometer.data.LearnOMeterContainerData;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.learnometer.view.LearnOMeterView;

import java.sql.SQLException;

public class LearnOMeterAdapter {

    private static final LLog LOG = LLogImpl.getLogger(LearnOMeterAdapter.class);

    /**
     * Kept so the set-goal click can start the welcome activity.
     */
    private Context context;
    private final LearnOMeterView learnOMeterView;
    private boolean hide;
    private final DevSwitchLearnOMeter devSwitchLearnOMeter;
    private boolean force;

    public static LearnOMeterAdapter create(Context context, LearnOMeterView learnOMeterView) {
        return new LearnOMeterAdapter(context, learnOMeterView);
    }

    private LearnOMeterAdapter(Context context, LearnOMeterView learnOMeterView) {
        this.context = context;
        this.devSwitchLearnOMeter = DevSwitches.BULLETIN.devSwitchLearnOMeter;
        // When the bulletin switch disables the speedometer, only hide is set and force stays
        // false; the learn-o-meter switch is not consulted.
        if (DevSwitches.BULLETIN.isNotAvailable(BulletinType.Speedometer)) {
            LOG.i("Hiding speedometer on request of bulletin dev switch");
            hide = true;
        } else {
            this.hide = devSwitchLearnOMeter.shouldHideAlways();
            this.force = devSwitchLearnOMeter.shouldShowAlways();
        }

        // Conflicting flags are only logged. Because force is applied after hide below, the view
        // ends up VISIBLE, while canShowLearnOMeter still returns false.
        if (hide && force) {
            LOG.e("Conflicting development settings, please check");
        }

        this.learnOMeterView = learnOMeterView;
        if (hide) {
            LOG.i("hide is SET, remove LearnOMeter");
            learnOMeterView.setVisibility(View.GONE);
        }

        if (force) {
            LOG.i("force is SET, always show LearnOMeter");
            learnOMeterView.setVisibility(View.VISIBLE);
        }
    }

    public boolean canShowLearnOMeter() {
        final boolean canShowLearnOMeter;

        // Here hide wins over force, unlike the constructor's visibility handling.
        if (hide) {
            LOG.w("hide == true, will never show LearnOMeter");
            canShowLearnOMeter = false;
        } else if (force) {
            LOG.w("show == true, will always try to show LearnOMeter");
            canShowLearnOMeter = true;
        } else {
            canShowLearnOMeter = canShowWithCondition();
        }

        return canShowLearnOMeter;
    }

    private boolean canShowWithCondition() {
        long learnedItems = 0;
        long unlocksCount = 0;

        // If either query fails, its count stays 0, which makes the show condition false.
        try {
            learnedItems = VocabularyItemDao.countLearnedItems();
            unlocksCount = RoundDao.getTotalNumberOfUnlockedLoadAndLockscreen();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        LOG.d("LearnedItems: " + learnedItems);
        LOG.d("UnlockCount: " + unlocksCount);

        final boolean learnedItemsCondition = (learnedItems >= 3);
        // This shows the view on every fifth unlock, once at least 3 items are learned. For
        // example, 15 unlocks with 3 learned items shows it; 14 unlocks, 2 learned items or 0
        // unlocks do not.
        final boolean unlocksCondition = (unlocksCount > 0 && (unlocksCount % 5) == 0);

        return unlocksCondition && learnedItemsCondition;
    }

    public void disable() {
        // The view is hidden even when force is set; the warning only notes that the dev flags are
        // overridden.
        if (hide || force) {
            LOG.w("DevSwitchCore active, disable() might not behave like expected");
        }

        if (learnOMeterView != null) {
            learnOMeterView.setVisibility(View.GONE);
        }
    }

    public void load() {
        // Only hide without force skips loading; with both flags set, the goal is still loaded.
        if (hide && !force) {
            LOG.i("hide is SET and force is NOT SET, do not load LearnOMeter data");
        } else {
            loadGoalIntoView();
        }
    }

    private void loadGoalIntoView() {
        if (learnOMeterView != null) {
            tryToLoadGoalIntoView();
        } else {
            // A missing view is reported rather than thrown, and nothing is loaded.
            ExceptionHandler.logAndSendException(new NullViewException("learnOMeterView == null, call to load() is suspicious"));
        }
    }

    private void tryToLoadGoalIntoView() {
        try {
            loadGoal();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void loadGoal() throws SQLException {
        final LearningGoal nextGoal = LearningGoalDao.tryGetNextGoal();
        LearnOMeterContainerData data = new LearnOMeterContainerData(nextGoal);

        // The set-goal click action is attached only when no goal exists.
        if (nextGoal == null) {
            data.setSetGoalOnClickListener(setGoalOnClick());
        }

        learnOMeterView.attachData(data);

        // Posting to the view's queue makes it visible on a later UI pass, after attachData has
        // run.
        learnOMeterView.post(new Runnable() {
            @Override
            public void run() {
                learnOMeterView.setVisibility(View.VISIBLE);
            }
        });
    }

    private View.OnClickListener setGoalOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Show_A01_F01_Welcome(context));
                SetGoalClickEvent.raise();
            }
        };
    }
}
