/*
 * Confirmation dialog that asks whether to skip a checkpoint for a named item or pack, built from
 * the dialog_skip_checkpoint layout. Button clicks and taps outside the dialog go to a callback
 * the caller supplies, and the dialog then dismisses itself.
 */
package co.syvizo.m.checkpoints.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class CheckpointSkipDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final CheckpointSkipDialogCallback skipDialogCallback;

    /**
     * Create a new Checkpoint skip dialog
     */
    public CheckpointSkipDialog(Context context, String nameOfItemOrPack, CheckpointSkipDialogCallback skipDialogCallback) {
        super(context, R.layout.dialog_skip_checkpoint);
        this.skipDialogCallback = skipDialogCallback;

        // The layout passed to super must contain this view. The item or pack name fills the
        // message string's format argument.
        TextView messageView = (TextView) this.findViewById(R.id.dialog_skip_checkpoint_messageTextView);
        messageView.setText(getContext().getString(R.string.s1043_checkpoint_skip_dialog_message, nameOfItemOrPack));

        this.makeLeftButtonToActionButton();

        this.setRightButton(R.string.s1044_checkpoint_skip_dialog_yes, this);
        this.setLeftButton(R.string.s1045_checkpoint_skip_dialog_no, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

         // The positive button maps to yes and the negative button to no. Any other button value
         // calls neither callback but still dismisses the dialog.
         if (which == Dialog.BUTTON_POSITIVE) {
             this.skipDialogCallback.onYesClicked();
         }

        if (which == Dialog.BUTTON_NEGATIVE) {
             this.skipDialogCallback.onNoClicked();
        }

        this.dismiss();

    }

    @Override
    protected void onOuterClick() {
        // A tap outside the dialog has its own callback method, so the caller can tell it apart
        // from a no answer.
        this.skipDialogCallback.onOuterClick();
        this.dismiss();
    }

    public interface CheckpointSkipDialogCallback {

        void onYesClicked();
        void onNoClicked();
        void onOuterClick();
    }
}
