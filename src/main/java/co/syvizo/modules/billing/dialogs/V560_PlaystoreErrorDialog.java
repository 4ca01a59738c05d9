package co.syvizo.modules.billing.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.a.dialogs.V614_DialogBase;

/**
 * Will be shown in cases where the Playstore couldn't offer the needed results.
 *
 * After the prompt we get two different paths we want go forward:
 *
 * LEFT:
 * Send feedback mail through the CCC (Customer care center)
 *
 * RIGHT:
 * Back to reactivating of the system
 */
public class V560_PlaystoreErrorDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{
// ------------------------------------------------------
    // Fields
// ------------------------------------------------------

    private final TryAgainCallback tryAgainCallback;


// ------------------------------------------------------
    // Lifecycle
// ------------------------------------------------------

    /**
     * Standard constructor
     *
     * @param context Needed context
     * @param tryAgainCallback Self explaining
     */
    public V560_PlaystoreErrorDialog(Context context, TryAgainCallback tryAgainCallback)
    {
        super(context, R.layout.v560_dialog_playstore_error);

        // This is used without a null check. A null callback throws when the try-again button is
        // pressed.
        this.tryAgainCallback = tryAgainCallback;

        // onClick maps BUTTON_NEGATIVE to feedback and BUTTON_POSITIVE to try again, so these
        // buttons must be registered as those.
        this.setLeftButton(R.string.s986_playstore_setup_problem_email_us, this);
        this.setRightButton(R.string.s419_try_again, this);

    }


// ------------------------------------------------------
    // Interfaces
// ------------------------------------------------------

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
           // The callback runs before dismiss, so it fires while the dialog is still showing.
           tryAgainCallback.tryAgain();
           dismiss();
        }

        // The feedback branch does not dismiss, so the dialog stays open after the mail client
        // starts.
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            Intent intent = FeedbackIntentFactory.getFeedbackIntent(getContext());
            getContext().startActivity(intent);
        }
    }


// ------------------------------------------------------
    // Inner classes
// ------------------------------------------------------

    public interface TryAgainCallback
    {
        public void tryAgain();
    }

}
