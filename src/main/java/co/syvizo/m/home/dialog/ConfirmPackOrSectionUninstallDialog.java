/*
 * Shows a two-button confirmation dialog and passes the user's choice to the caller's Callback. A
 * positive click reports SAVE, a negative click reports DISCARD, and the dialog dismisses itself
 * after either.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;

public class ConfirmPackOrSectionUninstallDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private final Callback callback;

    public ConfirmPackOrSectionUninstallDialog(Context context, Callback callback) {
        super(context, R.layout.confirm_pack_or_section_uninstall_dialog);

        this.callback = callback;

        setRightButton(R.string.s741_confirm_uninstall_positive, this);
        setLeftButton(R.string.s741_confirm_uninstall_negative, this);

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            callback.onClick(Click.SAVE);
        }
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            callback.onClick(Click.DISCARD);
        }

        // The dialog dismisses only after the callback returns. A which value that matches neither
        // branch still dismisses, without calling the callback.
        dismiss();
    }

    public interface Callback {
        void onClick(Click mode);
    }

    public enum Click {
        DISCARD, SAVE
    }

}
