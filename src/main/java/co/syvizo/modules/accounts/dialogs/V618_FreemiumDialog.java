/*
 * Shows a cancelable two-button dialog whose body text depends on an experiment identifier, either
 * the one held by ExperimentState or one passed in to override it. The constructor looks up both
 * text views before setContentMessage, because that method writes to both of them. The right
 * button opens A82_Premium and the left button only dismisses the dialog. After either button, the
 * optional DialogCloseListener is notified.
 */
package co.syvizo.modules.accounts.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.ExperimentIdentifier;
import co.syvizo.modules.abtests.ExperimentInfo;
import co.syvizo.modules.abtests.ExperimentState;
import co.syvizo.modules.billing.activities.A82_Premium;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.dialogs.V614_DialogBase;

public class V618_FreemiumDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(V618_FreemiumDialog.class);

    /**
     * May be null when the caller passes none; onClick checks it before use.
     */
    private final DialogCloseListener closeListener;
    private TextView contentText;
    private TextView debugText;

    public V618_FreemiumDialog(Context context, DialogCloseListener dialogCloseListener) {
        this(context, dialogCloseListener, null);
    }

    public V618_FreemiumDialog(Context context, DialogCloseListener dialogCloseListener, ExperimentIdentifier identifier) {
        super(context, R.layout.v618_freemium_dialog);
        // The debug line starts hidden, and only setContentMessage can reveal it. Because of this,
        // both lookups must happen before that call.
        debugText = (TextView) findViewById(R.id.v618_debugregion);
        debugText.setVisibility(View.GONE);
        this.closeListener = dialogCloseListener;
        contentText = (TextView) findViewById(R.id.v618_infotext);
        setContentMessage(identifier);
        this.setTitle(R.string.s840_freemium_dialog_header);
        this.setRightButton(R.string.s843_freemium_dialog_btn_get_premium, this);
        this.setLeftButton(R.string.s844_freemium_dialog_btn_stick_with_free, this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    /**
     * A non-null override wins over the experiment state; failing both, ControlGroup is used. For
     * example, an override of Every_Nth_Day_Freemium shows the second-day text, whatever
     * experiment the device is in.
     */
    private void setContentMessage(ExperimentIdentifier overwrideIdent) {
        ExperimentIdentifier ident = ExperimentState.getInstance().getUniqueExpIdent();
        if (overwrideIdent != null) {
            LOG.w("Overwrideactive will always show " + overwrideIdent);
            ident = overwrideIdent;
        }

        if (ident == null) {
            // A missing identifier is reported, but the dialog still shows the control-group text
            // instead of failing.
            ExceptionHandler.logAndSendException(new NullPointerException("ExperimentIdentifier null in FreemiumDialog"));
            ident = ExperimentIdentifier.ControlGroup;
        }

        switch (ident) {
            case Every_Nth_Day_Freemium:
                contentText.setText(R.string.s842_freemium_dialog_2nd_day);
                break;
            case Every_Nth_Lockscreen_Freemium:
                contentText.setText(R.string.s841_freemium_dialog_5th_lockscreen);
                break;
            case ControlGroup:
                contentText.setText(R.string.s845_freemium_dialog_control_group);
                break;

            // Any other identifier only logs an error, so contentText keeps the text defined in
            // the layout.
            default:
                LOG.e("This dialog should only show in case of "
                        + ExperimentIdentifier.Every_Nth_Day_Freemium.name() + " or "
                        + ExperimentIdentifier.Every_Nth_Lockscreen_Freemium.name() + " or "
                        + ExperimentIdentifier.ControlGroup.name() + " AND NOT on  " + ident);
        }

        // Only development devices see the experiment summary.
        if (MintUserIdentityHelper.isDevelopmentDevice()) {
            debugText.setVisibility(View.VISIBLE);
            debugText.setText(ExperimentInfo.getShortInfoString());
        }

    }


    /**
     * Either recognised button dismisses the dialog, and the positive one first starts A82_Premium
     * from the dialog's context. Every click, including an unknown `which` value after it is
     * logged, reaches the close listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(getContext(), A82_Premium.class);
                getContext().startActivity(intent);
                this.dismiss();
                break;
            default:
                LOG.e("Missed case");
        }

        // This class notifies the listener only from here, so a cancel by back press or by an
        // outside touch does not reach it through this class.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }


    public interface DialogCloseListener {

        void onClose();
    }
}
