/*
 * Shows a migration-failure dialog with a feedback button on the right and a retry button on the
 * left. Each button first dismisses the dialog and then hands control to the caller's
 * MigrationDialogCallback.
 */
package co.syvizo.modules.migration.misc;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class V608_MigrationFailedDialog extends V614_DialogBase
{
    /**
     * Contract the owner implements; the two buttons here call executeRetry and sendFeedback.
     */
    public interface MigrationDialogCallback
    {
        public void executeRetry();
        public void cancel();
        public void sendFeedback();
    }

    private final MigrationDialogCallback callback;

    public V608_MigrationFailedDialog(Context context, MigrationDialogCallback callback)
    {
        super(context, R.layout.v608_dialog_migration);
        this.callback = callback;

        // Lets the user also close the dialog with the back key, besides the two buttons.
        this.setCancelable(true);

        setTitle(R.string.s514_migration_error_message_title);

        setRightButton(R.string.s511_migration_error_message_btn_feedback, createRight());
        setLeftButton(R.string.s512_migration_error_message_btn_retry, createLeft());
    }

    private DialogInterface.OnClickListener createLeft()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The dialog is dismissed before the callback runs, so whatever the callback opens
                // next starts with this dialog already closing.
                V608_MigrationFailedDialog.this.dismiss();

                V608_MigrationFailedDialog.this.callback.executeRetry();
            }
        };
    }

    private DialogInterface.OnClickListener createRight()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                V608_MigrationFailedDialog.this.dismiss();
                V608_MigrationFailedDialog.this.callback.sendFeedback();
            }
        };
    }
}
