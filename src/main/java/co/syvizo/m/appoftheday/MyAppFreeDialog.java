/*
 * OK-only informational dialog for the second featured offer, constructed and displayed through
 * the static show method. Both the OK button and a tap outside dismiss it and do nothing else. The
 * shown flag is set earlier, by AppFeaturedTools.showMyAppFeeDialog, before display.
 */
package co.syvizo.m.appoftheday;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class MyAppFreeDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final static LLog LOG = LLogImpl.getLogger(MyAppFreeDialog.class);

    private static MyAppFreeDialog create(Context context) {
        return new MyAppFreeDialog(context);
    }

    private MyAppFreeDialog(Context context) {
        super(context, R.layout.my_app_free_dialog);

        setTitle(R.string.my_app_free_dialog_title);

        // Registered with this instance as listener, so OK reaches onClick and dismisses the
        // dialog.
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

    public static MyAppFreeDialog show(Context context) {
        MyAppFreeDialog dialog = MyAppFreeDialog.create(context);
        dialog.show();
        return dialog;
    }
}
