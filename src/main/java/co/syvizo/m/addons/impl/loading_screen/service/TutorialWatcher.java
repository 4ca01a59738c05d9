package co.syvizo.m.addons.impl.loading_screen.service;

import android.content.Context;
import android.os.Handler;

import co.syvizo.m.addons.impl.loading_screen.events.fabric.ShouldShowTutorialHintEvent;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.TutorialWatchTimedOutEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Watches whether the loading-screen tutorial gets started after execute(). It polls the
 * preference every 5 s and gives up about 40 s after execute(). Once the tutorial is seen as
 * started, it waits 20 s more and then shows the hint.
 */
public class TutorialWatcher {

    private static final LLog LOG = LLogImpl.getLogger(TutorialWatcher.class, true);

    private final Context context;
    private final OnTutorialStartTimeOutListener listener;

    private Handler watchHandler;
    private Runnable watchRunner;
    /** Time, when the execution of the tutorial check was started*/
    private long checkStartedTimestamp = -1;
    private boolean showTutorialHint = false;

    public interface OnTutorialStartTimeOutListener {
        void onTutorialCheckTimeOut();
    }


    /** After how many milliseconds we stop - intermediate check */
    private static final long SHOW_HINT_AFTER = 20000;

    /** After how many milliseconds we stop the check to see if tutorial was started */
    private static final long START_CHECK_TIMEOUT = 40000;

    /** After how many milliseconds we check */
    private static final long START_CHECK_PING = 5000;


    public TutorialWatcher(Context context, OnTutorialStartTimeOutListener listener) {
        // Keeps the application context so the watcher does not hold on to the caller's Activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }


    /**
     * Created lazily and cached. stop() reads it through this getter before nulling it, so
     * removeCallbacks gets the same instance that was posted.
     */
    private Runnable getWatchRunner() {
        if (watchRunner == null) {
            watchRunner = new Runnable() {
                @Override
                public void run() {
                    // The preference is read again on every run. If it turns false between runs,
                    // the runner returns to start checks.
                    if (isTutorialStarted()) {
                        checkForTutorialEnd();
                    } else {
                        checkForTutorialStart();
                    }
                }
            };
        }
        return watchRunner;
    }

    private boolean isStartCheckTimedOut() {
        // Strictly greater than. With 5 s pings from execute(), the timeout is noticed on the ping
        // at or just after 40 s, i.e. roughly 40 to 45 s in.
        return System.currentTimeMillis() > checkStartedTimestamp + START_CHECK_TIMEOUT;
    }

    private boolean isTutorialStarted() {
        LOG.v("isTutorialStarted");

        boolean isTutorialStarted =
                ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.LOADING_SCREEN_TUTORIAL_HINT_SEEN, false);

        LOG.d("isTutorialStarted = " + isTutorialStarted);
        return isTutorialStarted;
    }

    /**
     * Show Hint to the user, telling him to get the loading error fixed
     */
    public void checkForTutorialEnd() {
        LOG.v("checkForTutorialEnd");

        // The first call only arms a 20 s timer and sets the flag. The hint is shown on the next
        // run if the preference still reads true. After the hint, nothing is posted again, so
        // polling ends.
        if (showTutorialHint) {
            showTutorialHint();
        } else {
            LOG.i("Start tutorial hint timer.");
            showTutorialHint = true;
            // Requires execute() to have run, because watchHandler is null before it and after
            // stop().
            watchHandler.postDelayed(getWatchRunner(), SHOW_HINT_AFTER);
        }
    }


    /**
     * Check , if the user has started the tutorial to guide him for the loading error
     */
    public void checkForTutorialStart() {
        LOG.v("checkForTutorialStart");

        if (isStartCheckTimedOut()) {
            LOG.w("Tutorial watch timed out - event");
            // Resets state before notifying, so the listener may call execute() again and start a
            // fresh window.
            stop();
            new TutorialWatchTimedOutEvent().send();
            if (listener != null) { listener.onTutorialCheckTimeOut(); }
        } else {
            LOG.i("Tutorial not started yet. Post delayed.");
            watchHandler.postDelayed(getWatchRunner(), START_CHECK_PING);
        }
    }


    /**
     * Starts the delayed check, which checks, if the tutorial was started or running
     * (depending on {@link TutorialWatcher#isTutorialStarted}).
     */
    public void execute() {
        LOG.v("execute");

        // Calling execute() again restarts the watch. It drops the pending run and resets the 40 s
        // window.
        if (watchHandler != null) {
            stop();
        }

        // The Handler binds to the calling thread's Looper, so execute() must run on a thread that
        // has one. All runs are posted back to that thread.
        watchHandler = new Handler();
        checkStartedTimestamp = System.currentTimeMillis();
        watchHandler.postDelayed(getWatchRunner(), START_CHECK_PING);
        LOG.i("tutorial watch started");
    }

    public void showTutorialHint() {
        LOG.i("Show tutorial hint");

        new ShouldShowTutorialHintEvent().send();
        // Uses the same listener callback as the timeout, so the listener cannot tell a hint from
        // a timeout.
        if (listener != null) { listener.onTutorialCheckTimeOut(); }
    }


    /**
     * Stops the tutorial start check and resets all internal states.
     */
    public void stop() {
        // Does nothing if execute() was never called or stop() already ran.
        LOG.v("stop");

        if (watchHandler != null) {
            watchHandler.removeCallbacks(getWatchRunner());
            checkStartedTimestamp = -1;
            showTutorialHint = false;
            watchRunner = null;
            watchHandler = null;
            LOG.i("stopTutorialWatch stopped.");
        }
    }


}
