/*
 * Shows a dialog that tells the user which keyboard the current item needs, with that keyboard
 * name put into both the title and the message. It reports which of its two buttons was pressed to
 * a callback. A button click first notifies the callback and then dismisses the dialog.
 * onOuterClick only dismisses, without notifying the callback.
 */
package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class KeyboardGameKeyboardSettingsDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final CheckpointKeyboardDialogCallback keyboardDialogCallback;

    /**
     * The callback is stored final and must not be null, because onClick calls it without a check.
     */
    public KeyboardGameKeyboardSettingsDialog(Context context, String neededKeyboardLocal, CheckpointKeyboardDialogCallback keyboardDialogCallback) {
        super(context, R.layout.dialog_keyboard_game_keyboard_settings);

        this.keyboardDialogCallback = keyboardDialogCallback;

        TextView msg = (TextView) findViewById(R.id.dialog_keyboard_game_use_keyboard_messageTextView);
        msg.setText(getContext().getString(R.string.s1049_checkpoint_keyboard_dialog_message, neededKeyboardLocal));


        setTitle(getContext().getString(R.string.s1048_checkpoint_keyboard_dialog_title, neededKeyboardLocal));
        setTitleTextAppearance(R.style.title_light);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.teal_v4));


        // Both buttons share this dialog as their listener, so onClick tells them apart only by
        // the which value.
        makeLeftButtonToActionButton();
        setRightButton(R.string.s1047_checkpoint_keyboard_dialog_got_it, this);
        setLeftButton(R.string.s1046_checkpoint_keyboard_dialog_keyboard_settings, this);

    }

    @Override
    protected void onOuterClick() {
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_POSITIVE maps to got_it and BUTTON_NEGATIVE maps to keyboard_settings. Any other
        // which value reaches no callback but still dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.got_it);
        }

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.keyboard_settings);
        }

        dismiss();

    }

    public enum CheckpointKeyboardDialogButton {
        keyboard_settings,
        got_it
    }

    public interface CheckpointKeyboardDialogCallback {
        void onDialogBtnClick(CheckpointKeyboardDialogButton btn);
    }

}
