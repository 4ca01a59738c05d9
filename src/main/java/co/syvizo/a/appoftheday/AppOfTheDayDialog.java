/*
 * Shows a dialog with a single OK button on the right, built from a fixed layout and title;
 * pressing OK or clicking outside the dialog dismisses it. The constructor is private, so callers
 * create it only through the static show method, which builds the dialog and displays it
 * immediately.
 */
package co.syvizo.a.appoftheday;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class AppOfTheDayDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{

    private static final LLog LOG = LLogImpl.getLogger(AppOfTheDayDialog.class);

    private static AppOfTheDayDialog create(Context context)
    {
        return new AppOfTheDayDialog(context);
    }

    /**
     * The layout resource goes to the base class, and the dialog registers itself as the OK
     * button's listener, so onClick handles that button.
     */
    private AppOfTheDayDialog(Context context)
    {
        super(context, R.layout.app_of_the_day_dialog);
        setTitle(R.string.s1188_app_of_the_day_dialog_title);
        setRightButton(R.string.s527_ok, this);
    }

    @Override
    protected void onOuterClick()
    {
        LOG.fCall("onOuterClick");
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LOG.fCall("onClick");
        dismiss();
    }

    /**
     * Returns the dialog that is already showing, so the caller can keep a handle to it or dismiss
     * it later.
     */
    public static AppOfTheDayDialog show(Context context)
    {
        AppOfTheDayDialog dialog = create(context);
        dialog.show();
        return dialog;
    }

}
