/*
 * Moves the activation of an old combined add-on onto the REVIEW add-on; the old state is kept
 * under a numeric id in AddOnPropertyDao and in a preference flag. onUpdate migrates only when
 * hadOldReviewActive reports the old state on and no REVIEW preference exists yet. It then records
 * REVIEW as installed and active, sets its preference, and turns the old values off.
 */
package co.syvizo.m.application.database.updates;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnInteraction;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;

/**
 * Migrate activation state of the old reviewAddOn
 */
public class U155_MigrateOldReviewAddOn implements UpdateExecutor {

    private static final int REV_AND_TTS_OLD_ID = 2;

    public static void deactivateOldReviewValues() {
        AddOnPropertyDao.ActivationProperty.setAddonActive(REV_AND_TTS_OLD_ID, false);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVTTS, false);
    }

    /**
     * Returns true if the DAO activation for the old id is on; otherwise it returns the old
     * preference, read with false as the default.
     */
    public static boolean hadOldReviewActive() {
        if (AddOnPropertyDao.ActivationProperty.isAddOnActive(REV_AND_TTS_OLD_ID) == true) {
            return true;
        }

        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVTTS, false);
    }

    private boolean hasNewAddonSet() {
        return ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVIEW);
    }

    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        ExceptionHandler.logAndSendException(new IllegalStateException("Dao access in Update!"));

        // The check is on whether the REVIEW preference is present, not on its value, so users
        // with any REVIEW setting are left alone and a repeated run does nothing.
        if (hadOldReviewActive() == true && hasNewAddonSet() == false) {
            AddOnPropertyDao.InteractionProperty.saveInteraction(AddOnIdentifier.REVIEW, AddOnInteraction.Installed);
            AddOnPropertyDao.ActivationProperty.setAddonActive(AddOnIdentifier.REVIEW, true);
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVIEW, true);

            deactivateOldReviewValues();
        }
    }
}
