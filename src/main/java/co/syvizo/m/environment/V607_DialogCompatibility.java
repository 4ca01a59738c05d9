/*
 * Dialog that shows a message in a text view with link movement enabled. It offers one OK button
 * that dismisses it, and also closes on back or on a touch outside.
 */
package co.syvizo.m.environment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class V607_DialogCompatibility extends V614_DialogBase implements DialogInterface.OnClickListener {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(V607_DialogCompatibility.class);

    private final TextView contextText;


    public V607_DialogCompatibility(Activity context) {
        super(context, R.layout.v607_dialog_compability);

        // The layout passed to super must contain compability_text as a TextView, otherwise the
        // cast or the next call fails.
        this.contextText = (TextView) findViewById(R.id.compability_text);
        contextText.setMovementMethod(LinkMovementMethod.getInstance());

        setRightButton(R.string.s527_ok, this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this so that calls can be chained after construction.
     */
    public V607_DialogCompatibility setMessage(String message) {
        contextText.setText(message);
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only BUTTON_POSITIVE dismisses the dialog; any other button id is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dismiss();
                break ;

        }


    }
}
