/*
 * Wraps the explicit intent an app component sends to the lock-screen service. The delay, options
 * count, item id, pack ids, action-bar flag and the activity to open after the lock screen all
 * travel as extras. Senders build it through the public constructors or the two tutorial
 * factories. The service rebuilds a typed copy with tryExtractFromIntent and reads the values back
 * through the getters, which return -1, false, null or an empty list when an extra is absent. The
 * private constructors keep callers on the paths that set the service target and action.
 */
package co.syvizo.modules.ccc.intents.lss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.boarding.activities.A62_LockScreenTutorialSecondStep;
import co.syvizo.modules.boarding.activities.A63_LockScreenTutorialFinishStep;
import co.syvizo.modules.boarding.activities.LockScreenTutorialFirstStepFlashcard;
import co.syvizo.modules.boarding.activities.LockScreenTutorialSecondStepFlashcard;
import co.syvizo.modules.log.LLogExternal;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.alg.intent.LssHideBroadcast;

import java.sql.SQLException;
import java.util.ArrayList;

public class AppToServiceIntent extends Intent {
    private static final String ACTION = "AppToServiceIntent.LOCKSCREEN_APP_INFO_ACTION";

    private static final LLogExternal LOG = LLogExternal.getLogger(LssHideBroadcast.class);


    private static final String EXTRA_DELAY = "AppToServiceIntent.LOCKSCREEN_APP_INFO_DELAY";
    private static final String EXTRA_ITEM_ID = "AppToServiceIntent.EXTRA_ITEM_ID";
    private static final String EXTRA_NUMBER_OF_OPTIONS = "AppToServiceIntent.EXTRA_NUMBER_OF_OPTIONS";
    private static final String EXTRA_ACTIVITY_TO_START_AFTER_LOCKSCREEN = "AppToServiceIntent.EXTRA_EXTRA_ACTIVITY_TO_START_AFTER_LOCKSCREEN";
    private static final String EXTRA_HIDE_ACTION_BAR = "AppToServiceIntent.EXTRA_HIDE_ACTION_BAR";
    private static final String EXTRA_PACK_IDS = "AppToServiceIntent.EXTRA_PACK_IDS";

    public AppToServiceIntent(Context c) {
        // Setting both the service component and the action means every public construction path
        // passes the action check in tryExtractFromIntent.
        super(c, LockScreenService.class);
        setAction(ACTION);
    }

    /**
     * @param numberOfOptions > 0 to override defaults
     */
    public AppToServiceIntent(Context c, int numberOfOptions, boolean hideActionBar, Class activityToStart, ArrayList<Integer> packIds) {
        this(c);

        putExtra(EXTRA_NUMBER_OF_OPTIONS, numberOfOptions);
        putExtra(EXTRA_HIDE_ACTION_BAR, hideActionBar);

        // The Class is stored as a Serializable extra and read back by getActivityToStart with a
        // cast.
        putExtra(EXTRA_ACTIVITY_TO_START_AFTER_LOCKSCREEN, activityToStart);

        putIntegerArrayListExtra(EXTRA_PACK_IDS, packIds);
    }

    /**
     * Returns this so the delay can be chained onto a constructor call. getDelay yields -1 when it
     * was never set.
     */
    public AppToServiceIntent setScreenOffDelay(long lockscreenDelayTime) {
        putExtra(EXTRA_DELAY, lockscreenDelayTime);
        return this;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    @Deprecated
    private AppToServiceIntent(){

    }

    @Deprecated
    private AppToServiceIntent(Intent o) {

    }

    @Deprecated
    private AppToServiceIntent(String action) {

    }

    @Deprecated
    private AppToServiceIntent(String action, Uri uri) {

    }

    @Deprecated
    private AppToServiceIntent(String action, Uri uri, Context packageContext, Class<?> cls) {

    }

    // lockscreen event in tutorial
    public static Intent createIntent(LockScreenTutorialFirstStepFlashcard firstStep) {

        // The tutorial's first step gets a hidden action bar and continues to the second flashcard
        // step. No options count or item id is set, so those getters stay at -1.
        AppToServiceIntent infoIntent = new AppToServiceIntent(firstStep);
        infoIntent.putExtra(AppToServiceIntent.EXTRA_HIDE_ACTION_BAR, true);
        infoIntent.putExtra(AppToServiceIntent.EXTRA_ACTIVITY_TO_START_AFTER_LOCKSCREEN, LockScreenTutorialSecondStepFlashcard.class);

        return infoIntent;
    }

    // secondStep tutorial
    public static Intent createIntent(A62_LockScreenTutorialSecondStep secondStep) {

        AppToServiceIntent lockscreenIntent = new AppToServiceIntent(secondStep);
        lockscreenIntent.putExtra(AppToServiceIntent.EXTRA_NUMBER_OF_OPTIONS, 4);
        lockscreenIntent.putExtra(AppToServiceIntent.EXTRA_HIDE_ACTION_BAR, true);

        // Looks up the last solved round so the lock screen can show its solution item. A missing
        // round or a database error leaves the item id unset (-1), and the intent is still
        // returned with the finish step as the next activity.
        try {
            PuzzleVocabularyRound round = PuzzleVocabularyRoundDao.findLastSolvedRound();
            if (round != null) {
                LOG.i("start lockscreen for itemId: " + round.getSolutionItemId());
                lockscreenIntent.putExtra(AppToServiceIntent.EXTRA_ITEM_ID, round.getSolutionItemId());
            }
            else {
                LOG.d("no round was found");
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        lockscreenIntent.putExtra(AppToServiceIntent.EXTRA_ACTIVITY_TO_START_AFTER_LOCKSCREEN, A63_LockScreenTutorialFinishStep.class);

        return lockscreenIntent;
    }

    public static AppToServiceIntent tryExtractFromIntent(Intent intent, Context context) {
        AppToServiceIntent infoIntent = null;
        if(intent != null) {
            String action = intent.getAction();
            // Only intents with this class's action are rebuilt; any other action, or a null
            // intent, yields null. The copy is a fresh explicit intent to the service for the
            // given context, with every extra of the source copied into it.
            if (ACTION.equals(action)) {
                infoIntent = new AppToServiceIntent(context);
                if(intent.getExtras() != null) {
                    infoIntent.putExtras(intent.getExtras());
                }
            }
        }
        return infoIntent;
    }

    public long getDelay() {
        return getLongExtra(EXTRA_DELAY, -1);
    }

    public int getNumberOfOptions() {
        return getIntExtra(EXTRA_NUMBER_OF_OPTIONS, -1);
    }

    public int getItemId() {
        return getIntExtra(EXTRA_ITEM_ID, -1);
    }

    public boolean hasHideActionbarSet() {
        return this.hasExtra(EXTRA_HIDE_ACTION_BAR);
    }

    public boolean getHideActionBar() {
        return this.getBooleanExtra(EXTRA_HIDE_ACTION_BAR, false);
    }

    public boolean hasActivityToStart() {
        return this.hasExtra(EXTRA_ACTIVITY_TO_START_AFTER_LOCKSCREEN);
    }

    /**
     * A wrong type or a failed deserialisation is reported and yields null, as does an absent
     * extra.
     */
    public Class getActivityToStart() {
        Class<?> c = null;
        try {
            c = (Class<?>) getSerializableExtra(EXTRA_ACTIVITY_TO_START_AFTER_LOCKSCREEN);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
        return c;
    }

    /**
     * Returns every extra of this intent, not only the lock-screen ones, or null when there are
     * none.
     */
    public Bundle tryGetStartupArgs() {
        Bundle bundle = null;
        if (this.getExtras() != null) {
            LOG.i("got lockscreen extras for next lockscreen");
            bundle = this.getExtras();
        }
        return bundle;
    }

    public boolean hasPackIds() {
        return this.hasExtra(EXTRA_PACK_IDS);
    }

    /**
     * When the extra was never put, a new empty list is returned instead of null.
     */
    public ArrayList<Integer> getPackIds() {
        if (hasPackIds()) {
            return this.getIntegerArrayListExtra(EXTRA_PACK_IDS);
        } else {
            return new ArrayList<Integer>();
        }
    }
}
