/*
 * Dialog telling the user about a keyboard, which is named in its title and message. Clicks on its
 * two buttons are translated into CheckpointKeyboardDialogButton values for the callback. The
 * constructor fills the layout text, styles the title and wires both buttons to this object;
 * onClick then reports the choice and dismisses.
 */
package co.syvizo.m.practice.types.keyboard.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class KeyboardGameKeyboardSettingsDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final CheckpointKeyboardDialogCallback keyboardDialogCallback;

    public KeyboardGameKeyboardSettingsDialog(Context context, String keyboardName, CheckpointKeyboardDialogCallback callback) {
        super(context, R.layout.dialog_keyboard_game_keyboard_settings);

        this.keyboardDialogCallback = callback;

        TextView textView = (TextView) findViewById(R.id.dialog_keyboard_game_use_keyboard_messageTextView);
        textView.setText(getContext().getString(R.string.s1049_checkpoint_keyboard_dialog_message, keyboardName));

        setTitle(getContext().getString(R.string.s1048_checkpoint_keyboard_dialog_title, keyboardName));
        setTitleTextAppearance(R.style.title_light);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.teal_v4));

        makeLeftButtonToActionButton();
        setRightButton(R.string.s1047_checkpoint_keyboard_dialog_got_it, this);
        setLeftButton(R.string.s1046_checkpoint_keyboard_dialog_keyboard_settings, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_POSITIVE maps to got_it and BUTTON_NEGATIVE to keyboard_settings; any other id
        // reaches no callback but still dismisses the dialog.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.got_it);
        }

        if (DialogInterface.BUTTON_NEGATIVE == which) {
            keyboardDialogCallback.onDialogBtnClick(CheckpointKeyboardDialogButton.keyboard_settings);
        }

        dismiss();
    }

    /**
     * Tapping outside closes the dialog without notifying the callback, so the caller receives
     * neither button value.
     */
    @Override
    protected void onOuterClick() {
        dismiss();
    }

    /**
     * Callback to notify about button clicks.
     */
    public interface CheckpointKeyboardDialogCallback {
        void onDialogBtnClick(CheckpointKeyboardDialogButton what);
    }

    public enum CheckpointKeyboardDialogButton {
        keyboard_settings,
        got_it,
    }
}
