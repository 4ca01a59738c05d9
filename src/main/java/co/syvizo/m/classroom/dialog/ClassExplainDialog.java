/*
 * Shows a static dialog explaining classes, with a title and a single acknowledgement button that
 * has no click listener attached.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class ClassExplainDialog extends DialogBase {

    public ClassExplainDialog(Context context) {
        super(context, R.layout.dialog_class_explain);
        setTitle(R.string.class_dialog_explain_title);
        setRightButton(R.string.class_dialog_explain_got_it_button_text, null);
    }
}
