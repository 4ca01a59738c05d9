package co.syvizo.m.application.init;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PredefinedExecuteCommands;
import co.syvizo.m.checkpoints.spice.CheckpointsFixRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.misc.Installation;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Helper class, that is made to check if an update needs
 * to be done and to update it
 */
public class AppUpdate {

    private static final LLog LOG = LLogImpl.getLogger(AppUpdate.class, false);

    /**
     * The checkpoint fix is marked executed right after it is queued, not when it completes, so it
     * is queued only once.
     */
    public static void update()
    {
        LOG.d("update()");

        //Fix for broken checkpoints, only executed once
        if (PredefinedExecuteCommands.CheckpointFix.didNotExecute())
        {
            UybSpiceManager.scheduleOffline(new CheckpointsFixRequest());
            PredefinedExecuteCommands.CheckpointFix.markExecute();
        }

        //Mark the addon tab indicator and class download dialog as seen for existing users
        if (!Installation.get().isNewUser())
        {
            // Existing users get the addon tab indicator and class download dialog marked as seen;
            // new users still see them.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.FRAGMENT_TAB_ADDON_INDICATOR_SEEN, true);
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.CLASS_DOWNLOAD_DIALOG_SEEN, true);
        }
    }




}
