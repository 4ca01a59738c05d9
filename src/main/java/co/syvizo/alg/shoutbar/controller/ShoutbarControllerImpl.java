/*
 * Runs the shoutbar for a puzzle screen and acts only when the puzzle mode is lock screen; every
 * lifecycle method returns early otherwise. Hiding is fixed at construction from developer
 * switches. On resume, a new item is built, either from a fixed type or through the factory's
 * checks. The item is wired back to this controller, resumed, and handed to the view in the
 * Collapsed state. Pause and stop are forwarded to the current item. An item's action is turned
 * into a skip request tagged with this controller's UUID.
 */
package co.syvizo.alg.shoutbar.controller;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.alg.events.SkipRequestEvent;
import co.syvizo.m.alg.exceptions.NoPowerManagerException;
import co.syvizo.alg.shoutbar.ShoutbarItemFactory;
import co.syvizo.alg.shoutbar.ShoutbarState;
import co.syvizo.alg.shoutbar.items.ShoutbarItem;
import co.syvizo.alg.shoutbar.items.ShoutbarItemEmpty;
import co.syvizo.alg.shoutbar.items.ShoutbarItemType;
import co.syvizo.alg.shoutbar.views.ShoutbarView;

import java.util.UUID;

public class ShoutbarControllerImpl implements ShoutbarController {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarControllerImpl.class);

    private final UUID uuid;
    private final PuzzleMode mode;
    private final boolean hideAlways;
    private final ShoutbarView shoutbarView;

    private ShoutbarItem shoutbarItem;
    private final ShoutbarItemFactory shoutbarItemFactory;
    private ShoutbarItemType fixedShoutbarItemType;

    private ShoutbarControllerImpl(UUID uuid, PuzzleMode puzzleMode, ShoutbarView shoutbarView) {
        this.uuid = uuid;
        this.shoutbarItemFactory = new ShoutbarItemFactory();
        this.mode = puzzleMode;
        // If the shoutbar bulletin is unavailable, the bar is always hidden; otherwise the dev
        // switch decides. Once set, the value cannot change.
        if (DevSwitches.BULLETIN.isNotAvailable(BulletinType.Shoutbar)) {
            this.hideAlways = true;
        } else {
            this.hideAlways = DevSwitches.BULLETIN.shouldHideShoutbar();
        }

        this.shoutbarView = shoutbarView;

        // A missing view is logged only in lock-screen mode. If the view exists and hiding is set,
        // it is removed from layout at once.
        if (shoutbarView == null && puzzleMode == PuzzleMode.LOCK_SCREEN) {
            LOG.e("registerView(ShoutbarView NULL)");
        } else if (shoutbarView != null && hideAlways) {
            LOG.i("hideAlways is SET, remove shoutbar");
            shoutbarView.setVisibility(View.GONE);
        }

    }



    /**
     * This takes effect at the next onResume, and passing null returns to the factory's random
     * selection.
     */
    public void setFixedType(ShoutbarItemType fixedShoutbarItemType) {
        this.fixedShoutbarItemType = fixedShoutbarItemType;
    }

    /* ####################################################################
     * Lifecycle
     * #################################################################### */

    public void onResume(Activity toReference) {
        LOG.v("onResume( " + StringUtils.from(toReference) + " )");

        if (this.isNotLockscreenMode()) {
            // do nothing here, we handle only lockscreen puzzles
            return;
        }

        if (hideAlways) {
            LOG.i("hideAlways is SET, aborting onResume");
            return;
        }


        // A new item is built on every resume, so the selection checks run again each time.
        if (fixedShoutbarItemType != null) {
            this.shoutbarItem = this.shoutbarItemFactory.createShoutbarItem(toReference, fixedShoutbarItemType);
        } else {
            this.shoutbarItem = this.shoutbarItemFactory.createShoutbarItem(toReference);
        }

        // The callback lets the item call onAction on this controller.
        this.shoutbarItem.attachCallback(this);
        this.shoutbarItem.onResume(toReference);

        if (this.shoutbarView != null) {
            this.shoutbarView.setState(ShoutbarState.Collapsed);
            this.shoutbarView.setShoutbarItem(this.shoutbarItem, toReference);
        } else {
            LOG.e("shoutbarView is NULL");
        }

    }

    public void onStop(Activity toReference) {

        if (isNotLockscreenMode()) {
            // do nothing here, we handle only lockscreen puzzles
            return;
        }

        // The stop is forwarded to the item only while the screen is on, so a stop caused by the
        // screen turning off leaves the item unstopped.
        if (isScreenOn(toReference)) {
            if (this.shoutbarItem != null) {
                this.shoutbarItem.onStop(toReference);
            }
        }
    }

    public void onPause(Activity toReference) {

        if (isNotLockscreenMode()) {
            // do nothing here, we handle only lockscreen puzzles
            return;
        }

        if (this.shoutbarItem != null) {
            this.shoutbarItem.onPause(toReference);
        }
    }


    public void disableShoutbar(Activity toReference) {

        if (isNotLockscreenMode()) {
            // do nothing here, this is only relevant for lockscreen puzzles
            return;
        }

        if (this.shoutbarView != null) {
            // Only the view gets an empty item. The shoutbarItem field keeps the old item, so
            // later pause and stop calls still reach it.
            this.shoutbarView.setShoutbarItem(new ShoutbarItemEmpty(), toReference);
        } else {
            LOG.e("shoutbarView == NULL, can't disable, check logic");
        }
    }

    private boolean isScreenOn(Activity toReference) {
        boolean isScreenOn;
        // Without a PowerManager, the failure is reported and the screen is assumed on, so onStop
        // still forwards the stop.
        PowerManager powerManager = (PowerManager) toReference.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isScreenOn = powerManager.isScreenOn();
        } else {
            ExceptionHandler.logAndSendException(new NoPowerManagerException(this, "isScreenOn()", "returning TRUE"));
            isScreenOn = true;
        }

        return isScreenOn;
    }


    public void onAction(ShoutbarItem originator) {

        if (isNotLockscreenMode()) {
            // do nothing here, this is only relevant for lockscreen puzzles
            return;
        }

        // The UUID lets receivers tell which puzzle's shoutbar asked for the skip.
        SkipRequestEvent.raise(this.uuid, originator);
    }


    private boolean isLockscreenMode() {
        return this.mode == PuzzleMode.LOCK_SCREEN;
    }

    private boolean isNotLockscreenMode() {
        return !isLockscreenMode();
    }


    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "( shoutbarItem == " + this.shoutbarItem + " )";
    }

    /**
     * This is the only way to construct the controller, because the constructor is private.
     */
    public static ShoutbarControllerImpl create(UUID uuid, PuzzleMode puzzleMode, ShoutbarView shoutbarView) {
        return new ShoutbarControllerImpl(uuid, puzzleMode, shoutbarView);
    }
}
