/*
 * Shows the migration-failure dialog, built from its own layout and cancelable, with a retry
 * button on the left and a feedback button on the right. Each button closes the dialog first and
 * then passes control to the MigrationDialogCallback given to the constructor, which decides what
 * retrying or sending feedback means.
 */
package co.syvizo.m.migration.misc;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;

/**
 * Displays the possibility to retry, close or send an feedback, if the migration failed
 */
public class V608_MigrationFailedDialog extends V614_DialogBase
{
    /**
     * Receives the user's choice; it is fixed at construction and used by both click listeners.
     */
    private final MigrationDialogCallback callback;

    public V608_MigrationFailedDialog(Context context, MigrationDialogCallback callback)
    {
        super(context, R.layout.v608_dialog_migration);

        this.callback = callback;
        setCancelable(true);
        setTitle(R.string.s514_migration_error_message_title);
        setRightButton(R.string.s511_migration_error_message_btn_feedback, createRight());
        setLeftButton(R.string.s512_migration_error_message_btn_retry, createLeft());
    }

    private DialogInterface.OnClickListener createLeft()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is dismissed before the callback is notified, so it is already closed
                // when the retry or feedback logic starts.
                V608_MigrationFailedDialog.this.dismiss();
                callback.executeRetry();
            }
        };
    }

    private DialogInterface.OnClickListener createRight()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                V608_MigrationFailedDialog.this.dismiss();
                callback.sendFeedback();
            }
        };
    }

    public static interface MigrationDialogCallback
    {
        void executeRetry();
        void sendFeedback();
        void cancel();
    }
}
