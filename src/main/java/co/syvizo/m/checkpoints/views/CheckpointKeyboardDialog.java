/*
 * Builds a dialog telling the user that a keyboard for a given locale is missing, with that locale
 * name formatted into both the title and the message. It offers a "got it" button and a "keyboard
 * settings" button that was made the action button. Both buttons send a
 * CheckpointKeyboardDialogButton to the callback and then close the dialog. Tapping outside closes
 * it without calling the callback.
 */
package co.syvizo.m.checkpoints.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

/**
 * A Dialog informing the user that he is missing a keyboard.
 */
public class CheckpointKeyboardDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final CheckpointKeyboardDialogCallback keyboardDialogCallback;

    public CheckpointKeyboardDialog(Context context, String neededKeyboardLocal, CheckpointKeyboardDialogCallback keyboardDialogCallback) {
        super(context, R.layout.v1056_checkpoint_keyboard_dialog);
        this.keyboardDialogCallback = keyboardDialogCallback;


        TextView message = (TextView) findViewById(R.id.checkpoint_keyboard_dialog_text_view);
        message.setText(getContext().getString(R.string.s1049_checkpoint_keyboard_dialog_message, neededKeyboardLocal));

        ImageView imageView = (ImageView) findViewById(R.id.checkpoint_keyboard_dialog_image);
        imageView.setColorFilter(getContext().getResources().getColor(R.color.teal_v4));



        String title = getContext().getString(R.string.s1048_checkpoint_keyboard_dialog_title, neededKeyboardLocal);
        setTitle(title);
        setTitleTextAppearance(R.style.title_light);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.teal_v4));
        // The left button is made the action button before the buttons are set; the left one opens
        // keyboard settings and the right one is "got it".
        makeLeftButtonToActionButton();
        setRightButton(R.string.s1047_checkpoint_keyboard_dialog_got_it, this);
        setLeftButton(R.string.s1046_checkpoint_keyboard_dialog_keyboard_settings, this);
    }

    @Override
    protected void onOuterClick() {
        // Tapping outside closes the dialog without telling the callback, so callers cannot tell
        // this apart from a dialog that was never answered.
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // BUTTON_POSITIVE is reported as got_it and BUTTON_NEGATIVE as keyboard_settings. Any
        // other value reports nothing, but the dialog is still dismissed below.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.got_it);
        }

        if(which == DialogInterface.BUTTON_NEGATIVE) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.keyboard_settings);
        }

        dismiss();
    }

    /**
     * Receives the button the user clicked in this dialog
     */
    public interface CheckpointKeyboardDialogCallback {
        void onDialogBtnClick(CheckpointKeyboardDialog.CheckpointKeyboardDialogButton clickedButton);
    }

    /**
     * The buttons of this dialog
     */
    public enum CheckpointKeyboardDialogButton {
        keyboard_settings,
        got_it
    }
}
