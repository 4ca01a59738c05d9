/*
 * Asks the user to confirm skipping login, and reports GO_BACK or CONTINUE through a Callback. The
 * positive button yields GO_BACK and the negative button yields CONTINUE. The dialog dismisses
 * itself after any button click.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LogInSkipConfirmDialog extends DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(LogInSkipConfirmDialog.class);
    private final Callback callback;

    public interface Callback {
        void onClick(Click click);
    }

    public enum Click {
        GO_BACK, CONTINUE
    }

    public LogInSkipConfirmDialog(Context context, Callback callback) {
        super(context, R.layout.dialog_log_in_skip_confirm);
        this.callback = callback;

        setTitle(R.string.s1000_log_in_really_really_dialog_title);

        // Both buttons share this dialog as their listener, so all clicks go through onClick
        // below.
        setRightButton(R.string.s1002_log_in_really_really_dialog_go_back_btn, this);
        setLeftButton(R.string.s078_log_in_continue_Btn, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onClick(Click.GO_BACK);
        }

        // Any other button value reaches only dismiss, with no callback.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            callback.onClick(Click.CONTINUE);
        }

        dismiss();
    }
}
