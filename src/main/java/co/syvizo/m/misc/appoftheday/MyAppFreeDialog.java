/*
 * One-button DialogBase dialog with the MyAppFree layout and title. show() builds and displays it
 * through the private constructor, and the OK button and onOuterClick both just dismiss it.
 */
package co.syvizo.m.misc.appoftheday;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class MyAppFreeDialog extends DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(MyAppFreeDialog.class);

    private MyAppFreeDialog(Context context) {
        super(context, R.layout.my_app_free_dialog);
        this.setTitle(R.string.my_app_free_dialog_title);

        // This dialog is the button's listener, so a press lands in onClick below.
        this.setRightButton(R.string.s527_ok, this);
    }

    private static MyAppFreeDialog create(Context context) {
        MyAppFreeDialog myAppFreeDialog = new MyAppFreeDialog(context);
        return myAppFreeDialog;
    }

    public static MyAppFreeDialog show(Context context) {
        MyAppFreeDialog myAppFreeDialog = create(context);
        myAppFreeDialog.show();
        return myAppFreeDialog;
    }

    /**
     * The which argument is not checked, so every click routed here closes the dialog.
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
