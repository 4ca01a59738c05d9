/*
 * Builds a launcher install-shortcut broadcast for an Alias and sends it. tryCreate gets the
 * broadcast from getAddIntent, which combines the alias's localized label, an icon from getIcon
 * and a launch intent from getIntentToStart. That launch intent opens the alias component inside
 * this app and carries the target package and label as extras. Only the sending of the broadcast
 * is guarded: a failure there is passed to the exception handler and recorded as an analytics
 * event.
 */
package co.syvizo.m.addons.impl.loading_screen.shortcuts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.branding.ImageBrander;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AliasShortcut {

    private static final LLog LOG = LLogImpl.getLogger(AliasShortcut.class, true);



    /**
     * Create a install-intent
     */
    private static Intent getAddIntent(Context context, Alias alias) {

        // The launch intent names the alias component, by its alias name, inside this app's own
        // package; the package of the app behind the alias only travels as the APP_INTENT_PACKAGE
        // extra.
        Intent launchIntent = getIntentToStart(context, alias);
        Intent addIntent = new Intent(ShortcutConstants.LAUNCHER_ACTION_INSTALL_SHORTCUT);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, getIcon(context, alias));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, alias.loadLocalizedLabel(context));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);

        return addIntent;
    }



    @Nullable
    private static Bitmap getIcon(Context context, Alias alias) {
        LOG.v("getIcon");

        // Icons are tried in a fixed order: the alias's manifest icon, then the installed app's
        // icon, and finally this app's ic_launcher resource.
        Bitmap bitmap = ImageBrander.toBitmap(alias.tryGetIconFromManifest(context));

        if (bitmap == null) {
            LOG.e("Could not trieve icon from manifest. Using app logo and brand as fallback.");
            LoadingScreenEvent.get().logNoIconForSempferfiedAlias(alias);

            // Branding is applied only on this app-icon fallback; a manifest icon is returned
            // unbranded.
            App app = alias.tryGetApplicableInstalledApp();
            if (app != null) {
                Bitmap appIcon = ImageBrander.toBitmap(app.tryGetIcon(context));
                if (appIcon != null) {
                    LOG.i("Using icon from app and will now brand app logo.");
                    bitmap = ImageBrander.brand(context, appIcon);
                }
            }

            if (bitmap == null) {
                LOG.e("Could not retrieve icon from app, too. Using semper logo as last fallback.");
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            }

        } else {
            LOG.v("icon by manifest");

        }

        return bitmap;
    }


    private static Intent getIntentToStart(Context context, Alias alias) {

        ComponentName appLauncherName = new ComponentName(context, alias.getAliasName());
        Intent intent = Intent.makeMainActivity(appLauncherName);

        intent.putExtra(ShortcutConstants.APP_INTENT_PACKAGE, alias.getTargetPackage());
        intent.putExtra(ShortcutConstants.APP_INTENT_NAME, alias.getLabel());
        // The launcher starts this intent from outside any task of this app, and
        // FLAG_ACTIVITY_NEW_TASK gives the activity a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }


    public static void tryCreate(Context context, Alias alias) {
        LOG.d("Try to add alias shortcut: " + alias);

        // The add intent is built outside the try block, so an exception while loading the icon or
        // label reaches the caller; only a failing sendBroadcast is caught here.
        Intent addIntent = getAddIntent(context, alias);

        try {
            context.sendBroadcast(addIntent);
        } catch (Exception e) {
            ExceptionHandler.logException(e);
            LoadingScreenEvent.get().logExceptionWhileCreate(alias, e);
        }
    }


}
