/*
 * Shows a full-screen form for changing a class's teacher name and email, prefilled from the
 * current teacher and fillable from a contact picker. Saving validates both fields and schedules a
 * teacher change request only when either differs from the values captured at construction.
 * Between show() and onStop() the dialog listens on the event bus for that request's start and
 * finish events: it shows a progress dialog in between and, on success, hands the updated class to
 * the Callback and closes.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.classroom.data.ClassTeacher_impl;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.dialog.contacts.ContactsListDialog;
import co.syvizo.m.classroom.sync.requests.ClassTeacherChangeSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.ui.circle.CircleImageView;
import co.syvizo.m.ui.dialog.semperprogress.SemperProgressDialog;

public class ClassChangeTeacherDialog extends DialogBase implements DialogInterface.OnClickListener, ClassTeacherChangeSpiceRequest.FinishEvent.ReceiverUi, ClassTeacherChangeSpiceRequest.StartEvent.ReceiverUi, ContactsListDialog.Callback {

    private static final LLog LOG = LLogImpl.getLogger(ClassChangeTeacherDialog.class);

    private SemperProgressDialog semperProgressDialog;
    private final SemperClassDataExtended classObject;
    private final Callback callback;
    private final EditText teacherNameEditText;
    private final TextInputLayout teacherNameEditTextInputLayout;
    private EditText teacherEmailEditText;
    private TextInputLayout teacherEmailEditTextInputLayout;

    /**
     * Baseline for change detection; it stays empty when the class has no teacher, so any valid
     * input then counts as a change.
     */
    private String currentName = "";
    private String currentEmail = "";

    private ClassChangeTeacherDialog(Context context, SemperClassDataExtended classObject, Callback callback) {
        super(context, R.layout.dialog_class_change_teacher, DialogType.FULLSCREEN_DIALOG);

        this.classObject = classObject;
        this.callback = callback;

        teacherNameEditText = ViewGetterUtils.findView(this, R.id.dialog_class_change_teacher_name, EditText.class);
        teacherNameEditTextInputLayout = ViewGetterUtils.findView(this, R.id.dialog_class_change_teacher_nameInputLayout, TextInputLayout.class);

        teacherEmailEditText = ViewGetterUtils.findView(this, R.id.dialog_class_change_teacher_email, EditText.class);
        teacherEmailEditTextInputLayout = ViewGetterUtils.findView(this, R.id.dialog_class_change_teacher_emailInputLayout, TextInputLayout.class);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.yellow_v4));
        setTitleTextAppearance(R.style.headline_light);
        setTitle(R.string.class_dialog_change_teacher_title);

        setLeftButton(R.string.s571_cancel, null);
        setRightButton(R.string.class_dialog_change_teacher_save_button_text, this);

        CircleImageView icon = ViewGetterUtils.findView(this, R.id.dialog_class_change_teacher_classIcon, CircleImageView.class);
        icon.bind(classObject);
        TextView className = ViewGetterUtils.findView(this, R.id.dialog_class_change_teacher_className, TextView.class);
        className.setText(classObject.getTitle());

        View browseButton = ViewGetterUtils.findView(this, R.id.dialog_class_change_teacher_browseBtn, View.class);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact list reports the chosen contact back through onContactClicked.
                new ContactsListDialog(v.getContext(), ClassChangeTeacherDialog.this).show();
            }
        };
        browseButton.setOnClickListener(onClickListener);

        ClassTeacher teacher = classObject.getTeacher();
        // Without a teacher, both fields keep the empty text from the layout.
        if (!teacher.isNoTeacher()) {
            this.currentName = teacher.getUiName(getContext());
            this.currentEmail = teacher.getEmail();

            teacherNameEditText.setText(this.currentName);
            teacherEmailEditText.setText(this.currentEmail);
        }
    }

    private void dismissProgressDialog() {
        if (semperProgressDialog != null && semperProgressDialog.isShowing()) {
            semperProgressDialog.dismiss();
        }
    }

    public static void showFor(Context context, SemperClassDataExtended classObject, Callback callback) {
        new ClassChangeTeacherDialog(context, classObject, callback).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Trimmed, so input made only of whitespace is treated as empty.
                String name = teacherNameEditText.getText().toString().trim();
                String email = teacherEmailEditText.getText().toString().trim();

                // Both fields are checked before returning, so both errors can show at once.
                boolean doSave = true;

                if (name.isEmpty()) {
                    doSave = false;
                    String errorMessage = getString(R.string.class_dialog_change_teacher_error_message_no_teacher_name);
                    teacherNameEditTextInputLayout.setError(errorMessage);
                    teacherNameEditTextInputLayout.requestFocus();
                }

                if (email.isEmpty()) {
                    doSave = false;
                    String errorMessage = getString(R.string.class_dialog_change_teacher_error_message_no_email);
                    teacherEmailEditTextInputLayout.setError(errorMessage);
                    // the name field already holds the focus if it is empty, too
                    if (!name.isEmpty()) {
                        teacherEmailEditTextInputLayout.requestFocus();
                    }
                }

                if (!doSave) {
                    LOG.i("Can't save, data incorrect.");
                    return;
                }

                boolean hasChanged = !name.equals(currentName);
                hasChanged = hasChanged || !email.equals(currentEmail);

                if (hasChanged) {
                    LOG.d("Save, Teacher details changed.");
                    // Closing on success happens in the FinishEvent handler, not here.
                    UybSpiceManager.schedule(ClassTeacherChangeSpiceRequest.createForTeacherChange(
                            classObject.getId(),
                            ClassTeacher_impl.forUnconfirmedTeacher(name, email)));
                } else {
                    LOG.d("No need to save, data equals.");
                }

                break;

        }
    }

    @Override
    public void onContactClicked(String contactName, String contactEmail) {
        teacherNameEditText.setText(contactName);
        teacherEmailEditText.setText(contactEmail);
    }

    @Override
    public void onEventMainThread(ClassTeacherChangeSpiceRequest.FinishEvent event) {
        // The progress dialog is removed for both results.
        dismissProgressDialog();
        LOG.v("onEventMainThread(" + event.getClass().getSimpleName() + " with result: " + event.result + ")");

        switch (event.result) {
            // This branch does not dismiss, so the entered values remain for another attempt.
            case Failed:
                LOG.e("Teacher change failed!");
                ToastCreator.showSomethingWentWrong(getContext());
                break;

            case Success:

                LOG.v("Teacher change, finished.");
                // The callback receives the class object carried by the event, not the one passed
                // to this dialog.
                callback.onTeacherChanged(event.classObject);
                dismiss();

                break;
        }
    }

    @Override
    public void onEventMainThread(ClassTeacherChangeSpiceRequest.StartEvent event) {
        // A new progress dialog is made for every start; dismissProgressDialog copes with it being
        // null or already hidden.
        semperProgressDialog = new SemperProgressDialog(getContext());
        semperProgressDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in show(), so no bus events reach a stopped dialog.
        dismissProgressDialog();
        UybEventBus.unregister(this);
    }

    @Override
    public void show() {
        super.show();
        UybEventBus.register(this);
    }

    /**
     * Implemented by the caller of showFor to learn about a successful teacher change.
     */
    public interface Callback {
        void onTeacherChanged(SemperClassDataExtended classObject);
    }

}
