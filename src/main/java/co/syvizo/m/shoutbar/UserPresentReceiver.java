/*
 * Broadcast receiver that runs the action of the most recently stored shoutbar item once the
 * keyguard no longer restricts input. setItem writes the item into a static field that all
 * receiver instances share. onReceiveUyb reschedules the intent while the application is not
 * ready. Otherwise, if input is unrestricted, it calls the item's onAction with LOCK_SCREEN and
 * clears the field, so each stored item acts at most once. While input is still restricted the
 * item is kept for a later broadcast.
 */
package co.syvizo.m.shoutbar;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.shoutbar.items.ShoutbarItem;

/**
 * Performs the action of the last set shoutbar item
 * once the keyguard no longer restricts input.
 */
public class UserPresentReceiver extends UybBroadcastReceiver {

    // ################################################################ //
    // #  Data
    // ################################################################ //

    private static final LLog LOG = LLogImpl.getLogger(UserPresentReceiver.class, true);

    /**
     * Static so setItem works without a receiver instance; the last call wins, and null means
     * there is nothing to perform.
     */
    private static ShoutbarItem displayable;

    // ################################################################ //
    // #  Constructor
    // ################################################################ //

    public UserPresentReceiver() {
        super(UserPresentReceiver.class.getSimpleName());
    }

    // ################################################################ //
    // #  Private
    // ################################################################ //

    private boolean isInputUnrestricted(Context context) {

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // inKeyguardRestrictedInputMode is true while the lock screen holds back input, so the
        // negation is true once the user can interact.
        boolean isNotRestricted = (keyguardManager.inKeyguardRestrictedInputMode() == false);

        if(isNotRestricted) {
            LOG.v("isNotRestricted == true");
        } else {
            LOG.i("isNotRestricted == false");
        }

        return isNotRestricted;
    }

    private void performAction() {
        if(displayable != null) {
            LOG.v("performAction() - on object: " + displayable.getItemType());
            displayable.onAction(PuzzleMode.LOCK_SCREEN);
        } else {
            LOG.v("performAction - displayable == NULL, nothing to do");
        }
    }

    // ################################################################ //
    // #  Public
    // ################################################################ //

    public static void setItem(ShoutbarItem displayable) {
        UserPresentReceiver.displayable = displayable;
    }

    // ################################################################ //
    // #  Broadcast receive events
    // ################################################################ //

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        LOG.v("onReceive()");

        // When the application is not ready the intent is rescheduled, and the stored item is left
        // in place for that later delivery.
        if(isApplicationReady() == false) {
            reschedule(intent);
        } else {
            if(isInputUnrestricted(context)) {
                performAction();
                // Cleared after the action, so a repeated broadcast does not run the same item
                // twice.
                displayable = null;
            }
        }
    }
}
