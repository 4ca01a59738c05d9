/*
 * Static helpers that rebuild a pre-app item from an incoming intent's extras and launch a
 * third-party activity by package and class name. getApplicationFromBundle checks its input before
 * building and throws PreAppNotParsableFromBundleException rather than returning a partial item.
 */
package co.syvizo.modules.addons.impl.app.misc.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.database.model.PreAppItem;
import co.syvizo.modules.addons.impl.app.exceptions.PreAppNotParsableFromBundleException;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutImageType;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutReplacer;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenUtils {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenUtils.class);

    public static PreAppItem getApplicationFromBundle(Intent incomingIntent) throws PreAppNotParsableFromBundleException {
        Bundle extras = incomingIntent.getExtras();

        if (extras == null) {
            throw new PreAppNotParsableFromBundleException("Can't start 3rd party application, extras must not be null!");
        }

        // Each extra falls back to an empty string when its key is absent or mapped to null. A
        // missing value therefore fails the emptiness check below instead of surfacing as a null.
        String packageName = extras.getString("co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_PACKAGE", "");
        String className = extras.getString("co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_CLASS", "");
        String appName = extras.getString("co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_NAME", "");

        String log = "class:" + className + " package:" + packageName + " app:" + appName;
        LOG.i("Will try to start activity for " + log);

        // All three values are required. For example, a bundle with a package and a class but no
        // name still fails here. A valid item is built with no shortcut image.
        if (packageName.isEmpty() || className.isEmpty() || appName.isEmpty()) {
            throw new PreAppNotParsableFromBundleException("Can't start 3rd party application, information's are unclear. App: " + log);
        }

        return new PreAppItem(packageName, appName, className, ShortcutImageType.NONE);
    }

    public static void startLauncher(String packageName, String className, Context context) throws ActivityNotFoundException {
        Intent appIntent = ShortcutReplacer.getStandard3rdPartyAppIntent(packageName, className);
        // NEW_TASK lets the launch work when the context is not an activity. setFlags replaces,
        // rather than adds to, any flags the standard intent already had. If no activity matches,
        // startActivity throws ActivityNotFoundException to the caller.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appIntent);
    }
}
