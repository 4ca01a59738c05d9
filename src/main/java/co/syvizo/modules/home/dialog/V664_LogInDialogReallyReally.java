/*
 * Confirmation dialog whose right button reports GO_BACK and whose left button reports CONTINUE to
 * the Callback; either press then closes the dialog.
 */
package co.syvizo.modules.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class V664_LogInDialogReallyReally extends V614_DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLog.getLogger(V664_LogInDialogReallyReally.class);

    private final Callback callback;

    public V664_LogInDialogReallyReally(Context context, Callback callback) {
        super(context, R.layout.v664_log_in_really_really_dialog);

        this.callback = callback;

        this.setTitle(R.string.s1000_log_in_really_really_dialog_title);
        // Unlike the save/discard dialogs, the right button here backs out and the left one goes
        // ahead.
        this.setRightButton(R.string.s1002_log_in_really_really_dialog_go_back_btn, this);
        this.setLeftButton(R.string.s078_log_in_continue_Btn, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // BUTTON_POSITIVE maps to GO_BACK, not to going ahead, so callers must treat CONTINUE
            // as the go-ahead.
            this.callback.onClick(Click.GO_BACK);
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.callback.onClick(Click.CONTINUE);
        }

        // Dismisses for any which code, after the callback has run.
        this.dismiss();
    }

    public enum Click { GO_BACK, CONTINUE }

    public interface Callback {
        void onClick(Click click);
    }

}
