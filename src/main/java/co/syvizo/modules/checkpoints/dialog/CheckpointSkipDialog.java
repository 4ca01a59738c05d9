/*
 * Shows a yes/no confirmation whose message names the item or pack, and passes the choice to a
 * callback. The clicked button's which value picks the callback: BUTTON_POSITIVE calls
 * onYesClicked and BUTTON_NEGATIVE calls onNoClicked. Every click then dismisses the dialog.
 */
package co.syvizo.modules.checkpoints.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class CheckpointSkipDialog extends V614_DialogBase implements DialogInterface.OnClickListener {

    private final CheckpointSkipDialogCallback skipDialogCallback;

    public interface CheckpointSkipDialogCallback {
        void onYesClicked();
        void onNoClicked();
    }

    /**
     * skipDialogCallback must be non-null by the time a button is clicked, because onClick calls
     * it without a check.
     */
    public CheckpointSkipDialog(Context context, String nameOfItemOrPack, CheckpointSkipDialogCallback skipDialogCallback) {
        super(context, R.layout.v1055_checkpoint_skip_dialog);
        this.skipDialogCallback = skipDialogCallback;

        TextView messageTextView = (TextView) findViewById(R.id.checkpoint_skip_dialog_text_view);
        String messageText = getContext().getString(R.string.s1043_checkpoint_skip_dialog_message, nameOfItemOrPack);
        messageTextView.setText(messageText);

        makeLeftButtonToActionButton();
        setRightButton(R.string.s1044_checkpoint_skip_dialog_yes, this);
        setLeftButton(R.string.s1045_checkpoint_skip_dialog_no, this);
    }

    /**
     * Tapping outside dismisses the dialog without calling either callback method, so the caller
     * hears neither yes nor no.
     */
    @Override
    protected void onOuterClick() {
        this.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            skipDialogCallback.onYesClicked();
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            skipDialogCallback.onNoClicked();
        }

        // Dismisses after any click, including a which value that matches neither branch.
        this.dismiss();
    }
}
