/*
 * Shows a fullscreen confirmation before joining a class, and the Join button schedules a join
 * request. The constructor stores the class record, an extended wrapper built from it, and the
 * pack titles, then fills every view from them in initViews. That is why initViews must run after
 * the fields are assigned. The name input and its layout are kept in fields so onClick can read
 * the entered name and flag an error on it. Cancel is registered with no listener, so onClick is
 * written around the Join button.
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
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.classroom.data.ClassUserNameHelper;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.sync.requests.ClassJoinSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.ui.circle.CircleImageView;

import java.util.Iterator;
import java.util.List;

/**
 * Alert user when joining class (downloads learning packs access).
 */
public class ClassJoinDialog extends DialogBase implements DialogInterface.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(ClassJoinDialog.class);

    private final SemperClass classDataObject;
    private final List<String> packTitles;
    private final SemperClassDataExtended classDataExtended;

    private EditText userNameEditText;
    private TextInputLayout userNameEditTextInputLayout;

    /**
     * Private so that dialogs are built through showFor, which also shows them.
     */
    private ClassJoinDialog(Context context, SemperClass classDataObject, List<String> packTitles) {
        super(context, R.layout.dialog_class_join, DialogType.FULLSCREEN_DIALOG);
        this.classDataObject = classDataObject;
        this.packTitles = packTitles;
        this.classDataExtended = new SemperClassDataExtended_Impl(classDataObject);
        this.initViews();
    }

    /**
     * Joins the titles with a newline between each pair and none at the end, counting items to
     * know when the last one is reached. For example, ["A", "B", "C"] gives "A\nB\nC", and a
     * single title comes back unchanged. An empty list would give an empty string, but initViews
     * hides the section instead of calling this.
     */
    private String createLearningContentString(List<String> packTitles) {
        int maxElement = packTitles.size();
        int actual = 0;
        String learningContent = "";
        Iterator<String> iterator = packTitles.iterator();
        while (iterator.hasNext()) {
            actual++;
            String packName = iterator.next();
            learningContent += packName;
            // actual equals maxElement only for the last title, so no separator follows it.
            if (actual < maxElement) {
                learningContent += "\n";
            }
        }
        return learningContent;
    }

    private void initViews() {
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.yellow_v4));
        setTitleTextAppearance(R.style.headline_light);
        setTitle(R.string.class_join);

        setLeftButton(R.string.s571_cancel, null);
        setRightButton(R.string.class_dialog_join_join_button_text, this);

        // Kept in fields because onClick reads the text and sets the error on the layout.
        userNameEditText = ViewGetterUtils.findView(this, R.id.dialog_class_join_userName, EditText.class);
        userNameEditTextInputLayout = ViewGetterUtils.findView(this, R.id.dialog_class_join_userNameInputLayout,
                TextInputLayout.class);

        ViewGetterUtils.findView(this, R.id.dialog_class_join_classIcon, CircleImageView.class)
                .bind(classDataExtended);
        ViewGetterUtils.findView(this, R.id.dialog_class_join_className, TextView.class)
                .setText(classDataObject.getTitle());

        // Last name
        {
            // Prefills the name the user gave before, if the helper has one. Otherwise the field
            // starts empty and the user must type a name to pass the check in onClick.
            ClassUserNameHelper userNameHelper = new ClassUserNameHelper();
            if (userNameHelper.hasName()) {
                String name = userNameHelper.tryGetName();
                LOG.v("Set name: " + name);
                userNameEditText.setText(name);
            } else {
                LOG.v("No name set.");
            }
        }

        ClassTeacher teacher = classDataExtended.getTeacher();
        // Without a teacher, both the info line and the teacher block are hidden rather than left
        // blank.
        if (!teacher.isNoTeacher()) {
            ViewGetterUtils.findView(this, R.id.dialog_class_join_teacherName, TextView.class)
                    .setText(teacher.getName());
            ViewGetterUtils.findView(this, R.id.dialog_class_join_teacherEmail, TextView.class)
                    .setText(teacher.getEmail());

            // The subtitle is a formatted string with the teacher's name filled in.
            ViewGetterUtils.findView(this, R.id.dialog_class_join_info, TextView.class)
                    .setText(getString(R.string.class_dialog_join_sub_title_join_info, teacher.getName()));
        } else {
            findViewById(R.id.dialog_class_join_info).setVisibility(View.GONE);
            findViewById(R.id.dialog_class_join_teacherContent).setVisibility(View.GONE);
        }

        // An empty list hides the whole packs section instead of showing an empty text view.
        if (packTitles.isEmpty()) {
            LOG.i("PackTitles == empty!");
            findViewById(R.id.dialog_class_join_classPacksContent).setVisibility(View.GONE);
        } else {
            String learningContent = createLearningContentString(packTitles);
            ViewGetterUtils.findView(this, R.id.dialog_class_join_learningContent, TextView.class)
                    .setText(learningContent);
        }
    }

    /**
     * Returns the shown dialog so the caller can keep a reference, for example to dismiss it
     * later.
     */
    public static ClassJoinDialog showFor(Context context, SemperClass classDataObject, List<String> packTitles) {
        ClassJoinDialog dialog = new ClassJoinDialog(context, classDataObject, packTitles);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The trimmed check rejects names made only of spaces. Returning here skips
                // dismiss, so the dialog stays open with the error shown and focus on the input.
                if (userNameEditText.getText().toString().trim().isEmpty()) {
                    userNameEditTextInputLayout.setError(getString(R.string.class_dialog_create_error_message_no_name));
                    userNameEditTextInputLayout.requestFocus();
                    return;
                }

                // The request gets the text as typed, not trimmed, together with the class record.
                UybSpiceManager.schedule(
                        ClassJoinSpiceRequest.create(userNameEditText.getText().toString(), classDataObject));
                break;
        }
        // Reached for any button other than a rejected Join, so those all close the dialog.
        dismiss();
    }
}
