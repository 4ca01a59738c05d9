/*
 * Dialog telling the user that a given keyboard is needed, with the keyboard name placed in both
 * the title and the message, built on V614_DialogBase with the v1056_checkpoint_keyboard_dialog
 * layout. Button clicks reach the caller as a CheckpointKeyboardDialogButton value, after which
 * the dialog closes itself.
 */
package co.syvizo.modules.checkpoints.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class CheckpointKeyboardDialog extends V614_DialogBase implements DialogInterface.OnClickListener {
    private final CheckpointKeyboardDialogCallback keyboardDialogCallback;

    public CheckpointKeyboardDialog(Context context, String neededKeyboardLocal, CheckpointKeyboardDialogCallback keyboardDialogCallback) {
        super(context, R.layout.v1056_checkpoint_keyboard_dialog);

        this.keyboardDialogCallback = keyboardDialogCallback;
        TextView textView = (TextView) findViewById(R.id.checkpoint_keyboard_dialog_text_view);
        textView.setText(getContext().getString(R.string.s1049_checkpoint_keyboard_dialog_message, neededKeyboardLocal));
        ImageView image = (ImageView) findViewById(R.id.checkpoint_keyboard_dialog_image);
        image.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));
        
        // Title, title style and teal title background are set after the message and image; both
        // buttons use this dialog as listener, so their clicks arrive in onClick below.
        setTitle(getContext().getString(R.string.s1048_checkpoint_keyboard_dialog_title, neededKeyboardLocal));
        setTitleTextStyle(R.style.title_light);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.teal_v4));
        makeLeftButtonToActionButton();
        setRightButton(R.string.s1047_checkpoint_keyboard_dialog_got_it, this);
        setLeftButton(R.string.s1046_checkpoint_keyboard_dialog_keyboard_settings, this);
    }

    /**
     * A click outside only dismisses; keyboardDialogCallback gets no call.
     */
    @Override
    protected void onOuterClick() {
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_POSITIVE maps to got_it and BUTTON_NEGATIVE to keyboard_settings; any other value
        // reports nothing, and dismiss runs in every case after the callback.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.got_it);
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.keyboard_settings);
        }
        dismiss();
    }

    // callback

    public enum CheckpointKeyboardDialogButton {
        keyboard_settings, got_it
    }

    public interface CheckpointKeyboardDialogCallback {
        void onDialogBtnClick(CheckpointKeyboardDialogButton btn);
    }
}
