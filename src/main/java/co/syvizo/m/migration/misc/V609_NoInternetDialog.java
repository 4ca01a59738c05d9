/*
 * Shows a dialog during migration when there is no network, with retry on the right and close on
 * the left. Instances come from the static create factory because the constructor is private. Each
 * button dismisses the dialog and then reports the choice to the NoInternetDialogCallback, so the
 * caller decides whether to try again or stop.
 */
package co.syvizo.m.migration.misc;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;

/**
 * Dialog is shown during Migration if no internet connection is awailable. There is the possiblity to retry or closing the dialog.
 */
public class V609_NoInternetDialog extends V614_DialogBase
{
    /**
     * Receives the user's retry or close choice; it is fixed at construction.
     */
    private final NoInternetDialogCallback callback;

    private V609_NoInternetDialog(Context context, NoInternetDialogCallback callback)
    {
        super(context, R.layout.v609_dialog_network);

        this.callback = callback;

        setTitle(R.string.s682_registration_dialog_title);
        setRightButton(R.string.s512_migration_error_message_btn_retry, createRetry());
        setLeftButton(R.string.s510_migration_error_message_btn_close, createCancel());
    }


    public static V609_NoInternetDialog create(Context context, NoInternetDialogCallback callback)
    {
        return new V609_NoInternetDialog(
                context,
                callback
        );
    }

    private DialogInterface.OnClickListener createCancel()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                V609_NoInternetDialog.this.dismiss();
                // The close button maps to cancel on the callback rather than a bare dismiss, so
                // the caller learns that the user gave up.
                callback.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createRetry()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                V609_NoInternetDialog.this.dismiss();
                callback.executeRetry();
            }
        };
    }

    public static interface NoInternetDialogCallback
    {
        void executeRetry();
        void cancel();
    }
}
