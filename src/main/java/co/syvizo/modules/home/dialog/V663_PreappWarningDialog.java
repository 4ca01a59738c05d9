/*
 * Confirmation dialog with its own title and layout that reuses the save and discard button
 * labels. The right button reports SAVE and the left reports DISCARD to the Callback, then the
 * dialog closes.
 */
package co.syvizo.modules.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;

public class V663_PreappWarningDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(V663_PreappWarningDialog.class);

    private final Callback callback;

    public V663_PreappWarningDialog(Context context, Callback callback) {
        super(context, R.layout.v663_preapp_warning_dialog);

        this.callback = callback;

        this.setTitle(R.string.s432_preapp_addon_confirm_changes_dialog_title);
        // Uses the same button strings as the confirm-changes dialog, so only the title and layout
        // set this one apart.
        this.setRightButton(R.string.s140_exit_without_changes_save, this);
        this.setLeftButton(R.string.s139_exit_without_changes_discard, this);

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Positive maps to SAVE and negative to DISCARD; any other code triggers no callback but
        // still dismisses.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.callback.onClick(Click.SAVE);
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.callback.onClick(Click.DISCARD);
        }

        this.dismiss();
    }

    /**
     * A nested type separate from the other dialogs' Click enums, so callers must refer to this
     * one specifically.
     */
    public enum Click { DISCARD, SAVE };

    public interface Callback {
        void onClick(Click click);
    }

}
