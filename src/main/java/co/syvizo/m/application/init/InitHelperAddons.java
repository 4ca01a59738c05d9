/*
 * Runs one-time add-on setup for calls from PUZZLE_ACTIVITY or FOREGROUND_ACTIVITY: guesses the
 * lock screen orientation when no orientation preference exists, then initializes the TTS add-on.
 * Because init is synchronized, checking and setting the shared field happen together, so the
 * setup runs once across both origins. Every other origin only logs.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.addons.impl.lock.LockscreenOrientationGuessHelper;
import co.syvizo.m.addons.impl.tts.TtsAddOn;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class InitHelperAddons {

    private static final LLog LOG = LLogImpl.getLogger(InitHelperAddons.class, true);

    /**
     * Null until setup finishes; after that, calls from either activity origin just log which
     * origin did the work.
     */
    private static volatile InitCallOrigin initDoneBy = null;

    public synchronized static void init(Context appContext, InitCallOrigin initCallOrigin) {
        switch (initCallOrigin) {
            case PUZZLE_ACTIVITY:
            case FOREGROUND_ACTIVITY:
                if (initDoneBy != null) {
                    LOG.v("init already done by: " + initDoneBy.name() + " | This call was: " + initCallOrigin.name());
                } else {
                    LOG.i("Execute init for AddOns for " + initCallOrigin.name());
                    // The guess runs only when PREF_LOCKSCREEN_ORIENTATION_MODE is absent, so this
                    // path does not replace an orientation that is already stored.
                    if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE)) {
                        LOG.i("guess orientation");
                        LockscreenOrientationGuessHelper.guessOrientation(appContext);
                    } else {
                        LOG.d("orientation already set");
                    }

                    TtsAddOn.init(appContext);
                    // Set only after TtsAddOn.init returns, so an exception in either step leaves
                    // the field null and a later call retries the whole setup.
                    initDoneBy = initCallOrigin;
                }
                break;

            default:
                LOG.v("No init for: " + initCallOrigin);
                break;
        }
    }
}
