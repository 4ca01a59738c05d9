/*
 * Error dialog for a failed offer-wall request, with Cancel and Try again buttons; Try again runs
 * the caller's callback and then closes, and any other button only closes.
 */
package co.syvizo.modules.coins.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;

public class V561_TapJoyErrorDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{
    private final TryAgainCallback tryAgainCallback;

    public V561_TapJoyErrorDialog(Context context, TryAgainCallback tryAgainCallback)
    {
        super(context, R.layout.v561_dialog_tapjoy_error);

        this.tryAgainCallback = tryAgainCallback;

        this.setLeftButton(R.string.s1007_tapjoy_connection_error_action_cancel, this);
        this.setRightButton(R.string.s1008_tapjoy_connection_error_error_try_again, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                // The callback runs first, then the dialog closes.
                this.tryAgainCallback.tryAgain();
                this.dismiss();
                break;

            default:
                // DialogInterface.BUTTON_NEGATIVE
                this.dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller to restart whatever failed; the earn-coins screen re-runs
     * initTapJoy and requests the wall again.
     */
    public interface TryAgainCallback
    {
        public void tryAgain();
    }
}
