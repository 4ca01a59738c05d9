/*
 * Asks for the user's name, prefilled with any stored name, and hands a non-blank entry to the
 * caller's Callback. Only the Continue button has a listener. A blank entry marks the input with
 * an error and leaves the dialog open. A valid one calls onContinue and then dismisses, so the
 * callback runs before the dialog closes.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.data.ClassUserNameHelper;

/**
 * Show the same dialog, as used while creating class.
 */
public class ClassRequestNameDialog extends DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(ClassRequestNameDialog.class);

    private final EditText userNameEditText;
    private final TextInputLayout userNameEditTextInputLayout;
    private final Callback callback;

    private ClassRequestNameDialog(Context context, Callback callback) {
        // Reuses the class-creation layout, so the view ids below are that layout's name fields.
        super(context, R.layout.dialog_class_create);
        this.callback = callback;

        setTitle(R.string.class_dialog_create_title);
        setRightButton(R.string.s544_button_continue, this);

        userNameEditText = ViewGetterUtils.findView(this, R.id.dialog_create_class_userName, EditText.class);
        userNameEditTextInputLayout = ViewGetterUtils.findView(this, R.id.dialog_create_class_userNameInputLayout, TextInputLayout.class);

        // Last name
        {
            ClassUserNameHelper userNameHelper = new ClassUserNameHelper();
            if (userNameHelper.hasName()) {
                String name = userNameHelper.tryGetName();
                LOG.v("Set name: " + name);
                userNameEditText.setText(name);
            } else {
                LOG.v("No name set.");
            }
        }
    }

    /**
     * No reference is returned; the caller hears back only through the callback.
     */
    public static void show(Context context, Callback callback) {
        ClassRequestNameDialog requestNameDialog = new ClassRequestNameDialog(context, callback);
        requestNameDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The trimmed check rejects names made only of spaces, but the callback gets the text
            // as typed.
            if (userNameEditText.getText().toString().trim().isEmpty()) {
                userNameEditTextInputLayout.setError(getString(R.string.class_dialog_create_error_message_no_name));
            } else {
                this.callback.onContinue(this.userNameEditText.getText().toString()); //Pass name and continue
                dismiss();
            }
        }
    }

    public interface Callback {
        void onContinue(String userName);

        /**
         * A no-op callback for callers that need no result from the dialog.
         */
        class Empty implements Callback {
            @Override
            public void onContinue(String userName) {
                //Do nothing.
            }
        }
    }
}
