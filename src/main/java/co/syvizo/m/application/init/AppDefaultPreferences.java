/*
 * Writes default preferences only when the INITIALIZED flag is unset, which is the case on a new
 * install or after data is cleared. It also triggers database and add-on setup and sets the
 * starting migration version.
 */
package co.syvizo.m.application.init;

import co.syvizo.m.application.event.DatabaseInitEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.MigrationVersion;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.share.ConstantsSharing;

class AppDefaultPreferences
{
    private static final LLog LOG = LLogImpl.getLogger(AppDefaultPreferences.class);

    public static void init()
    {
        // The flag reads as false when absent. It is set to true before anything else, so later
        // calls skip the whole block.
        if (false == ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.INITIALIZED, false))
        {
            LOG.i("Init User Preferences (new install or clear all data)");
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.INITIALIZED, true);

            // Sends the database init event before any default values are written.
            new DatabaseInitEvent().send();

            //Init preferences with default values
            //Allgemein - Benachrichtigungen
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true);
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG, "");

            ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.FIRST_START);

            // The install version is a fixed number here, not one read from the build.
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.INSTALL_VERSION, 2031);


            //Init addon preferences
            BubblesPreferences.setupPreferences();
            ConstantsSharing.initSharingPreferences();

            //Ensure migrations have proper initial value
            MigrationVersion.initWithLatestVersion();
        }
    }
}
