/*
 * Dialog built on the shared dialog base that shows a message in a custom layout. A single OK
 * button closes it, and so do cancelling and touching outside the dialog.
 */
package co.syvizo.modules.environment.misc;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

/**
 * used for custom Dialog when the device is incompatible
 */
public class V607_DialogCompatibility extends V614_DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLog.getLogger(V607_DialogCompatibility.class);

    private final TextView contextText;

    public V607_DialogCompatibility(Activity context) {
        super(context, R.layout.v607_dialog_compability);
        this.contextText = (TextView) this.findViewById(R.id.compability_text);

        // LinkMovementMethod makes clickable spans in the text respond to taps; without it, links
        // would display but do nothing.
        contextText.setMovementMethod(LinkMovementMethod.getInstance());

        this.setRightButton(R.string.s527_ok, this);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this, so it can be chained after the constructor.
     */
    public V607_DialogCompatibility setMessage(String message) {
        this.contextText.setText(message);
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE dismisses the dialog; other button ids are ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                this.dismiss();
                break;
        }
    }
}
