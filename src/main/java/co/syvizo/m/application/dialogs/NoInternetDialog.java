/*
 * Shows a dialog with retry and close buttons on top of DialogBase and passes the choice to a
 * caller-supplied callback. Instances come only from create. Each button first dismisses the
 * dialog and then calls callback.executeRetry or callback.cancel.
 */
package co.syvizo.m.application.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;

public class NoInternetDialog extends DialogBase {

    /**
     * Must be non-null, because both button listeners call it without a check.
     */
    private final NoInternetDialogCallback callback;

    private NoInternetDialog(Context context, NoInternetDialogCallback callback) {
        super(context, R.layout.dialog_no_internet);
        this.callback = callback;
        setTitle(R.string.s682_registration_dialog_title);

        setRightButton(R.string.s512_migration_error_message_btn_retry, createRetry());
        setLeftButton(R.string.s510_migration_error_message_btn_close, createCancel());
    }

    public static NoInternetDialog create(Context context, NoInternetDialogCallback callback) {
        return new NoInternetDialog(context, callback);
    }

    /**
     * The dismiss runs before the callback, so the dialog is already closed even if the callback
     * throws.
     */
    private OnClickListener createCancel() {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NoInternetDialog.this.dismiss();
                NoInternetDialog.this.callback.cancel();
            }
        };
    }

    private OnClickListener createRetry() {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NoInternetDialog.this.dismiss();
                NoInternetDialog.this.callback.executeRetry();
            }
        };
    }

    public interface NoInternetDialogCallback {
        void cancel();
        void executeRetry();
    }
}
