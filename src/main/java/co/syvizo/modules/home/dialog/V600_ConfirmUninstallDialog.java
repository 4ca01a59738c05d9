/*
 * Two-button confirmation for an uninstall: the right button reports SAVE and the left reports
 * DISCARD to the caller's Callback, and any press then closes the dialog.
 */
package co.syvizo.modules.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;

public class V600_ConfirmUninstallDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private final Callback callback;

    public enum Click { DISCARD, SAVE }

    public interface Callback {
        void onClick(Click click);
    }

    public V600_ConfirmUninstallDialog(Context context, Callback callback) {
        super(context, R.layout.v600_confirm_uninstall);

        this.callback = callback;

        // Both buttons share this dialog as their listener, and onClick tells them apart by the
        // which code.
        setRightButton(R.string.s741_confirm_uninstall_positive, this);
        setLeftButton(R.string.s741_confirm_uninstall_negative, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.callback.onClick(Click.SAVE);
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.callback.onClick(Click.DISCARD);
        }

        // Dismisses after the callback for any which code, including one that matches neither
        // branch.
        this.dismiss();
    }
}
