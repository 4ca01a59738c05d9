/*
 * Asks whether to save or discard changes before leaving, and hands the answer to a Callback. A
 * positive click reports SAVE, a negative click reports DISCARD, and the dialog is dismissed after
 * either click.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class V611_ConfirmChangesDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(V611_ConfirmChangesDialog.class);

    private final Callback callback;

    public V611_ConfirmChangesDialog(Context context, Callback callback) {
        super(context, R.layout.v611_confirm_changes);

        this.callback = callback;

        setTitle(R.string.s086_exit_without_changes_title);

        setRightButton(R.string.s140_exit_without_changes_save, this);
        setLeftButton(R.string.s139_exit_without_changes_discard, this);

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            callback.onClick(Click.SAVE);
        }
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            callback.onClick(Click.DISCARD);
        }

        // Dismissal follows the callback. A which value that matches neither button still
        // dismisses, but skips the callback.
        dismiss();
    }

    public interface Callback {
        void onClick(Click mode);
    }

    public enum Click {
        DISCARD, SAVE
    }

}
