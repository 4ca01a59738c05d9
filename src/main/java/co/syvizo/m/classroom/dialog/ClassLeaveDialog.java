/*
 * Confirms leaving a class, with a message and buttons chosen by whether the class has packs.
 * hasPacks is read once in the constructor. onClick uses that same value to choose between
 * leaveAndKeepPacks and leaveAndDeletePacks, so the action always matches the buttons the user
 * saw.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClassDataExtended;

public class ClassLeaveDialog extends DialogBase implements DialogInterface.OnClickListener {

    private final SemperClassDataExtended classObject;
    private final boolean hasPacks;

    private ClassLeaveDialog(Context context, SemperClassDataExtended classObject) {
        super(context, R.layout.dialog_class_leave);
        this.classObject = classObject;
        // Stored so onClick decides from the same value that picked the buttons.
        this.hasPacks = classObject.hasPacks();

        setTitle(R.string.class_dialog_leave_title);
        TextView messageText = ViewGetterUtils.findView(this, R.id.dialog_class_leave_messageText, TextView.class);

        int message;
        // With packs, the right (positive) button keeps the packs and the left (negative) one
        // deletes them. Without packs, only a single leave button is shown.
        if (hasPacks) {
            message = R.string.class_dialog_leave_non_empty_class_message;
            setRightButton(R.string.class_dialog_leave_keep_packs_button_text, this);
            setLeftButton(R.string.class_dialog_leave_delete_button_text, this);
        } else {
            message = R.string.class_dialog_leave_empty_class_message;
            setRightButton(R.string.class_dialog_leave_button_text, this);
            setLeftButtonVisibility(View.GONE);
        }
        messageText.setText(message);
    }

    public static ClassLeaveDialog showFor(Context context, SemperClassDataExtended classObject) {
        ClassLeaveDialog dialog = new ClassLeaveDialog(context, classObject);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            // With no packs there is nothing to keep, so the single leave button goes through
            // leaveAndDeletePacks.
            if (!hasPacks) {
                this.classObject.leaveAndDeletePacks();
            } else {
                this.classObject.leaveAndKeepPacks();
            }
        }

        // The negative button is visible only when the class has packs, so this path means "leave
        // and delete".
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.classObject.leaveAndDeletePacks();
        }

        // Every button closes the dialog after its action.
        dismiss();
    }
}
