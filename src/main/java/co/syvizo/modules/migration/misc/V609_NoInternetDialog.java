/*
 * Offers retry or close after a network failure. The right button retries and the left one closes,
 * and each dismisses the dialog before forwarding to NoInternetDialogCallback. It never calls
 * setCancelable, so back-key behaviour is whatever the base dialog sets.
 */
package co.syvizo.modules.migration.misc;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class V609_NoInternetDialog extends V614_DialogBase
{
    public interface NoInternetDialogCallback
        {
            public void executeRetry();
            public void cancel();
        }

    /**
     * Used without a null check, so a null callback makes either button throw when tapped.
     */
    private final NoInternetDialogCallback callback;

    public V609_NoInternetDialog(Context context, NoInternetDialogCallback callback)
    {
        super(context, R.layout.v609_dialog_network);
        this.callback = callback;

        // The title comes from the registration string set.
        setTitle(R.string.s682_registration_dialog_title);

        setRightButton(R.string.s512_migration_error_message_btn_retry, createRetry());
        setLeftButton(R.string.s510_migration_error_message_btn_close, createCancel());
    }

    /**
     * Close: dismiss first, then leave the follow-up to the owner's cancel.
     */
    private DialogInterface.OnClickListener createCancel()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                V609_NoInternetDialog.this.dismiss();
                V609_NoInternetDialog.this.callback.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createRetry()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                V609_NoInternetDialog.this.dismiss();
                V609_NoInternetDialog.this.callback.executeRetry();
            }
        };
    }

}
