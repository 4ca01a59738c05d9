/*
 * One-button dialog built on DialogBase, using the app-of-the-day layout and title. show()
 * constructs and displays it, and both the OK button and onOuterClick simply dismiss it.
 */
package co.syvizo.m.misc.appoftheday;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AppOfTheDayDialog extends DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(AppOfTheDayDialog.class, true);

    private AppOfTheDayDialog(Context context) {
        super(context, R.layout.app_of_the_day_dialog);
        this.setTitle(R.string.s1188_app_of_the_day_dialog_title);

        this.setRightButton(R.string.s527_ok, this);
    }

    /**
     * The constructor is private, so create() and show() are the only ways to get an instance.
     */
    private static AppOfTheDayDialog create(Context context) {
        AppOfTheDayDialog appOfTheDayDialog = new AppOfTheDayDialog(context);
        return appOfTheDayDialog;
    }

    /**
     * Returns the shown instance so the caller can hold it or dismiss it later.
     */
    public static AppOfTheDayDialog show(Context context) {
        AppOfTheDayDialog appOfTheDayDialog = create(context);
        appOfTheDayDialog.show();
        return appOfTheDayDialog;
    }

    /**
     * The which argument is ignored, so any button routed here dismisses the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        LOG.v("onClick");
        this.dismiss();
    }

    @Override
    protected void onOuterClick() {
        LOG.v("onOuterClick");
        this.dismiss();
    }
}
