/*
 * Asks the user to confirm an uninstall and passes the answer to the UninstallCallback given in
 * the constructor. The positive button becomes PROCEED and the negative button DISCARD, and in
 * both cases the dialog is dismissed after the callback returns. A missing callback or an unknown
 * button is reported through ExceptionHandler. In those cases the dialog is not dismissed.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UninstallConfirmDialog extends DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(UninstallConfirmDialog.class, true);

    private final UninstallCallback uninstallCallback;

    public UninstallConfirmDialog(Context context, UninstallCallback uninstallCallback) {
        super(context, R.layout.dialog_confirm_uninstall);
        this.uninstallCallback = uninstallCallback;

        setRightButton(R.string.s741_confirm_uninstall_positive, this);
        setLeftButton(R.string.s741_confirm_uninstall_negative, this);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // This check runs before the button is examined, so with no callback neither button closes
        // the dialog; dismiss is reached only in the two branches below.
        if (uninstallCallback == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("no callback attached, aborting"));
            return;
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {

            LOG.i("");
            // The callback runs before dismiss, so it sees the dialog still showing.
            this.uninstallCallback.onClick(UninstallClickValue.PROCEED);
            this.dismiss();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {

            this.uninstallCallback.onClick(UninstallClickValue.DISCARD);
            this.dismiss();

        } else {

            // Any other button id is logged and reported, and the dialog stays open.
            LOG.e("Click type unknown: " + which);
            ExceptionHandler.logAndSendException(new IllegalStateException("Could not recognize click type"));

        }
    }
}
