/*
 * Modal, OK-only dialog for the featured app, built on DialogBase with its own layout and title.
 * Callers use the static show method, which constructs the dialog and displays it. Tapping OK or
 * tapping outside both just dismiss it, and each path logs its own message.
 */
package co.syvizo.m.appoftheday;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AppOfTheDayDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final static LLog LOG = LLogImpl.getLogger(AppOfTheDayDialog.class, true);

    private static AppOfTheDayDialog create(Context context) {
        return new AppOfTheDayDialog(context);
    }

    private AppOfTheDayDialog(Context context) {
        super(context, R.layout.app_of_the_day_dialog);

        setTitle(R.string.s1188_app_of_the_day_dialog_title);

        // This instance is the listener, so OK is routed to onClick below.
        setRightButton(R.string.s527_ok, this);
    }

    @Override
    protected void onOuterClick() {
        LOG.v("onOuterClick");
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LOG.v("onClick");
        dismiss();
    }

    public static AppOfTheDayDialog show(Context context) {
        AppOfTheDayDialog dialog = AppOfTheDayDialog.create(context);
        dialog.show();
        return dialog;
    }
}
