/*
 * Asks whether to save or discard changes before leaving, and reports the choice through a
 * Callback. The positive button maps to SAVE and the negative button to DISCARD. The dialog closes
 * after any button click, whether or not a callback was made.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ConfirmChangesDialog extends DialogBase implements DialogInterface.OnClickListener {
    private static final LLog LOG = LLogImpl.getLogger(ConfirmChangesDialog.class, false);

    private final Callback callback;

    public interface Callback {
        void onClick(Click click);
    }

    public enum Click {
        DISCARD, SAVE,
    }

    public ConfirmChangesDialog(Context context, Callback callback) {
        super(context, R.layout.dialog_confirm_changes);

        this.callback = callback;

        setTitle(R.string.s086_exit_without_changes_title);

        // Both buttons use this dialog as their listener, so every click arrives in onClick below.
        setRightButton(R.string.s140_exit_without_changes_save, this);
        setLeftButton(R.string.s139_exit_without_changes_discard, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onClick(Click.SAVE);
        }

        // Any other button value passes both checks and only dismisses.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            callback.onClick(Click.DISCARD);
        }

        dismiss();
    }
}
