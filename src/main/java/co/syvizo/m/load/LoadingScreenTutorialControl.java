/*
 * Provides static entry points that open the loading-screen tutorial in a fresh task. The
 * conditional entry opens it only while no round has been played in loading-screen puzzle mode.
 * The test and bubbles entries only log and then always open it.
 */
package co.syvizo.m.load;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenTutorialControl {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenTutorialControl.class, true);

    public static void conditionalStartOnAddOnInstall(Context context) {
        LOG.v("conditionalStartOnAddOnInstall()");
        // Skips the tutorial once any loading-screen round has been played.
        if (RoundDao.hasNotPlayed(PuzzleMode.LOADING_SCREEN)) {
            start(context);
        } else {
            LOG.d("hasPlayed LOADING_SCREEN - not starting tutorial");
        }
    }

    public static void start(Context context) {
        LOG.i("start()");
        Intent intent = new Intent(context, LoadingScreenTutorialActivity_StepA.class);
        // NEW_TASK allows starting from a non-activity context, and together with CLEAR_TASK it
        // clears any existing task for the activity before the tutorial starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }



    public static void startFromTest(Context context) {
        LOG.v("startFromTest()");
        start(context);
    }

    public static void startFromBubbles(Context context) {
        LOG.v("startFromBubbles()");
        start(context);
    }

    public static final int DUMMY_MARKER = 1234567890;
}
