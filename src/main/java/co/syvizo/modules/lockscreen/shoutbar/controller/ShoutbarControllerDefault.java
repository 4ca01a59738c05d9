/*
 * On each resume, asks the provider for an item and either enables the registered view with that
 * item or disables the view. Pause reaches the provider and the item every time, but stop reaches
 * them only while the screen is on. Items call onAction to have a round skipped.
 */
package co.syvizo.modules.lockscreen.shoutbar.controller;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.alg.exceptions.NoPowerManagerException;
import co.syvizo.alg.shoutbar.ShoutbarState;
import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.modules.lockscreen.shoutbar.provider.ShoutbarProvider;
import co.syvizo.m.shoutbar.views.ShoutbarView;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.alg.shoutbar.controller.ShoutbarController;

public class ShoutbarControllerDefault implements ShoutbarController {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarControllerDefault.class);

    private final SkipExecutor skipDelegate;
    private final ShoutbarProvider itemProvider;
    /**
     * Set by registerView; onResume uses it without a null check, so a view must be registered
     * before the first resume.
     */
    private ShoutbarView shoutbarView;
    /**
     * Item from the most recent onResume, or null when the provider had none; onStop and onPause
     * forward to it.
     */
    private ShoutbarItem shoutbarItem;
    private final Context context;

    public ShoutbarControllerDefault(ShoutbarProvider provider, SkipExecutor skipExecutor, Context context) {
        this.itemProvider = provider;
        this.skipDelegate = skipExecutor;
        this.context = context;
    }

    @Override
    public void registerView(ShoutbarView view) {
        this.shoutbarView = view;
        if (view == null) {
            LOG.e("registerView(ShoutbarView NULL)");
        }
    }

    @Override
    public void onResume(Activity activity) {
        shoutbarItem = itemProvider.getShoutbarItem(activity);

        if (shoutbarItem != null) {
            this.shoutbarView.setState(ShoutbarState.Enabled);
            // The callback is attached before the view gets the item, so a user action on the
            // shown item can already reach onAction.
            shoutbarItem.attachCallback(this);
            shoutbarView.setShoutbarItem(shoutbarItem, activity);
            shoutbarItem.onResume(activity);
        } else {
            this.shoutbarView.setState(ShoutbarState.Disabled);
        }
    }

    @Override
    public void onStop(Activity activity) {
        // When the screen is off the stop is not forwarded, so the provider and the item are not
        // told about a stop that happens with the screen off.
        if (isScreenOn(activity)) {
            if (itemProvider != null) {
                itemProvider.onStop(activity);
            }

            if (shoutbarItem != null) {
                shoutbarItem.onStop(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (itemProvider != null) {
            itemProvider.onPause(activity);
        }

        if (shoutbarItem != null) {
            shoutbarItem.onPause(activity);
        }
    }

    @Override
    public void disableShoutbar() {
        if (shoutbarView != null) {
            shoutbarView.setState(ShoutbarState.Disabled);
        } else {
            LOG.e("shoutbarView == NULL, can't disable, check logic");
        }
    }

    /**
     * Falls back to true when no PowerManager is available, reporting that case, so onStop then
     * still forwards.
     */
    private boolean isScreenOn(Activity activity) {
        boolean screenIsOn = true;

        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            screenIsOn = pm.isScreenOn();
        } else {
            ExceptionHandler.logAndSendException(new NoPowerManagerException(this, "isScreenOn()", "returning TRUE"));
        }

        return screenIsOn;
    }

    /**
     * Items call this when the user acts on them; it builds skip parameters from the item and
     * skips a round with the context given to the constructor, or does nothing without a skip
     * executor.
     */
    public void onAction(ShoutbarItem shoutbarItem) {
        if (skipDelegate != null) {
            skipDelegate.skipRound(context, SkipParameters.fromShoutbar(shoutbarItem));
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "( " + shoutbarItem + ")";
    }


}
