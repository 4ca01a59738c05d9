/*
 * Asks whether to save or discard changes: the right button reports SAVE and the left reports
 * DISCARD to the Callback passed in, and the dialog then closes.
 */
package co.syvizo.modules.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class V611_ConfirmChangesDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLog.getLogger(V611_ConfirmChangesDialog.class);

    private final Callback callback;

    public V611_ConfirmChangesDialog(Context context, Callback callback) {
        super(context, R.layout.v611_confirm_changes);

        this.callback = callback;

        this.setTitle(R.string.s086_exit_without_changes_title);
        // Both buttons route to this dialog's onClick, which dispatches on the which code.
        this.setRightButton(R.string.s140_exit_without_changes_save, this);
        this.setLeftButton(R.string.s139_exit_without_changes_discard, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.callback.onClick(Click.SAVE);
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.callback.onClick(Click.DISCARD);
        }

        // Runs after any callback and for any button code.
        this.dismiss();
    }

    /**
     * Declared inside this dialog, so this Click is a different type from the same-named enums in
     * the other dialogs.
     */
    public enum Click { DISCARD, SAVE };

    public interface Callback {
        void onClick(Click click);
    }

}
