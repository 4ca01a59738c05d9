/*
 * Removes a third-party app's home-screen shortcut by broadcasting uninstall requests for many
 * variants of its launch intent. Each of the five flag settings is sent twice, once with and once
 * without an explicit package, giving ten broadcasts per call. A shortcut whose stored intent was
 * built in any of those forms can therefore be matched.
 */
package co.syvizo.modules.addons.impl.app.misc.shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.addons.impl.app.misc.database.LoadingScreenAppInformation;

public class ThirdPartyShortcutRemover {

    private static final String LAUNCHER_ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    private static final int NEW_TASK_AND_RESET_FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
    /**
     * A sentinel meaning "set no flags". It is checked before setFlags, because -1 would otherwise
     * switch on every flag bit.
     */
    private static final int NO_FLAG = -1;

    /**
     * Flag variants tried one after another when removing a shortcut
     */
    private int[] FLAGS = {
            NEW_TASK_AND_RESET_FLAG,
            Intent.FLAG_ACTIVITY_NEW_TASK,
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
            Intent.FLAG_ACTIVITY_SINGLE_TOP,
            NO_FLAG,
    };

    private Context context;

    ThirdPartyShortcutRemover(Context context) {
        this.context = context.getApplicationContext();
    }

    void removeShortcut(SemperApplicationInfo toRemove) {

        for(int flag: FLAGS) {
            // With PackageName:
            remove(getDeleteIntent(toRemove.getAppName(), createShortcutIntent(toRemove, flag, true)));
            // Without PackageName
            remove(getDeleteIntent(toRemove.getAppName(), createShortcutIntent(toRemove, flag, false)));
        }

    }

    private void remove(Intent deleteIntent) {
        context.sendBroadcast(deleteIntent, null);
    }

    private Intent getDeleteIntent(String applicationName, Intent shortcutIntent) {
        Intent deleteIntent = new Intent(LAUNCHER_ACTION_UNINSTALL_SHORTCUT);
        deleteIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, applicationName);
        deleteIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        return deleteIntent;
    }


    private Intent createShortcutIntent(LoadingScreenAppInformation item, int flags, boolean withPackageArgument) {
        Intent appIntent = new Intent(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        if (flags != NO_FLAG) {
            appIntent.setFlags(flags);
        }

        if (withPackageArgument) {
            // Setting the package makes the intent differ from a component-only one, which is why
            // both forms are sent.
            appIntent.setPackage(item.getPackageName());
        }


        // Uses the same fallback as ShortcutReplacer: with no class name, the app name is used as
        // the component class.
        String className = item.getClassName() != null ? item.getClassName() : item.getAppName();
        appIntent.setComponent(new ComponentName(item.getPackageName(), className));

        return appIntent;
    }


}
