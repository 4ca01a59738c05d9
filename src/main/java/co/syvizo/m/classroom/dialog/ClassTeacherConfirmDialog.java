/*
 * Makes the user either accept a class's teacher or leave the class, in a fullscreen dialog that
 * the back key or an outside touch cannot cancel. Accept schedules a join request with the stored
 * user name and closes the dialog. Leave opens ClassLeaveDialog on top and keeps this dialog open.
 * A reference to the leave dialog is kept so onStop can close it if this dialog stops first.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.classroom.data.ClassUserNameHelper;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.sync.requests.ClassJoinSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.ui.circle.CircleImageView;

/**
 * Asks the user to confirm the teacher of a class.
 */
public class ClassTeacherConfirmDialog extends DialogBase implements DialogInterface.OnClickListener {

    /**
     * Read once in the constructor from the class wrapper and used for every teacher view.
     */
    private final ClassTeacher teacher;
    private final SemperClassDataExtended classObject;

    private ClassLeaveDialog leaveDialog;

    private ClassTeacherConfirmDialog(Context context, SemperClassDataExtended classObject) {
        super(context, R.layout.dialog_class_confirm_teacher, DialogType.FULLSCREEN_DIALOG);
        this.classObject = classObject;
        this.teacher = classObject.getTeacher();
        this.initViews();
    }

    private void initViews() {
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.yellow_v4));
        setTitleTextAppearance(R.style.headline_light);
        setTitle(R.string.class_dialog_confirm_teacher_title);

        // Only the two buttons can close this dialog.
        setCancelable(false);

        setLeftButton(R.string.class_leave_button_text, this);
        setRightButton(R.string.s515_accept, this);

        ViewGetterUtils.findView(this, R.id.dialog_class_confirm_teacher_classIcon, CircleImageView.class)
                .bind(classObject);
        ViewGetterUtils.findView(this, R.id.dialog_class_confirm_teacher_className, TextView.class)
                .setText(classObject.getTitle());

        // With a teacher, the UI name fills both the name and the message, and the email is shown.
        // Without one, a placeholder name is set and the message is hidden, while the email view
        // keeps whatever the layout gives it.
        if (!teacher.isNoTeacher()) {
            ViewGetterUtils.findView(this, R.id.dialog_class_confirm_teacher_name, TextView.class)
                    .setText(teacher.getUiName(getContext()));
            ViewGetterUtils.findView(this, R.id.dialog_class_confirm_teacher_email, TextView.class)
                    .setText(teacher.getEmail());
            ViewGetterUtils.findView(this, R.id.dialog_class_confirm_teacher_message, TextView.class)
                    .setText(getString(R.string.class_dialog_confirm_teacher_message, teacher.getUiName(getContext())));
        } else {
            ViewGetterUtils.findView(this, R.id.dialog_class_confirm_teacher_name, TextView.class)
                    .setText(R.string.class_no_teacher_name);
            ViewGetterUtils.findView(this, R.id.dialog_class_confirm_teacher_message, TextView.class)
                    .setVisibility(View.GONE);
        }
    }

    public static void showFor(Context context, SemperClassDataExtended classObject) {
        ClassTeacherConfirmDialog dialog = new ClassTeacherConfirmDialog(context, classObject);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The name comes from the stored value and is not asked for here, unlike in
                // ClassJoinDialog.
                ClassUserNameHelper userNameHelper = new ClassUserNameHelper();
                UybSpiceManager.schedule(
                        ClassJoinSpiceRequest.create(userNameHelper.tryGetName(), classObject.getSemperClass()));
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // This dialog is not dismissed, so the leave dialog opens on top of it and this
                // one stays open after the leave dialog closes.
                this.leaveDialog = ClassLeaveDialog.showFor(getContext(), classObject);
                break;
        }
    }

    @Override
    protected void onStop() {
        // leaveDialog stays null until Leave is pressed, and the isShowing check skips a leave
        // dialog that has already closed.
        if (this.leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
        }
        super.onStop();
    }

}
