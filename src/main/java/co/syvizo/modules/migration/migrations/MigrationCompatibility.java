/*
 * Checks the launcher for compatibility issues, stores the result as a boolean preference, and
 * reports COMPABILITY success synchronously.
 */
package co.syvizo.modules.migration.migrations;

import android.content.Context;

import co.syvizo.modules.environment.compability.CompatibilityCheckUtility;
import co.syvizo.modules.migration.MigrationStep;
import co.syvizo.modules.migration.OnMigrationFinishListener;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class MigrationCompatibility implements Migration {

    @Override
    public void executeMigration(Context context, OnMigrationFinishListener listener) {
        CompatibilityCheckUtility.IssueLevel launcherIssueLevel = CompatibilityCheckUtility.hasCompatibilityIssues(context,
                CompatibilityCheckUtility.IssueToCheck.LAUNCHER_ISSUE);
        // Only the NONE level counts as OK; every other level stores false, and the step still
        // succeeds.
        boolean isOK = launcherIssueLevel == CompatibilityCheckUtility.IssueLevel.NONE;
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LAUNCHER_COMPABILITY_IS_OK, isOK);
        listener.onSuccess(MigrationStep.COMPABILITY);
    }
}
