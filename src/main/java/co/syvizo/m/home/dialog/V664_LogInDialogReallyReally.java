/*
 * Asks the user to confirm a log-in step, reports the answer to a Callback, and then dismisses
 * itself. The go-back label goes on the right button and the continue label on the left. onClick
 * maps a positive click to GO_BACK and a negative click to CONTINUE.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class V664_LogInDialogReallyReally extends V614_DialogBase implements DialogInterface.OnClickListener {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(V664_LogInDialogReallyReally.class);

    private final Callback callback;

    public V664_LogInDialogReallyReally(Context context, Callback callback) {
        super(context, R.layout.v664_log_in_really_really_dialog);

        this.callback = callback;

        setTitle(R.string.s1000_log_in_really_really_dialog_title);

        setRightButton(R.string.s1002_log_in_really_really_dialog_go_back_btn, this);
        setLeftButton(R.string.s078_log_in_continue_Btn, this);

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // The positive button reports GO_BACK, not CONTINUE. This has to stay in step with the
            // labels set in the constructor.
            callback.onClick(Click.GO_BACK);
        }
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            callback.onClick(Click.CONTINUE);
        }

        // The dialog dismisses after the callback returns, including for a which value that
        // matches neither branch.
        dismiss();
    }

    public interface Callback {
        void onClick(Click mode);
    }

    public enum Click {
        GO_BACK, CONTINUE
    }

}
