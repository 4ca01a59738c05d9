/*
 * Onboarding screen that collects a parent's email address, checks it as the user types and moves
 * on to the login screen once it is valid. onCreate wires the email field, the warning text and
 * the finish button. onResume fills the head and first-box texts from BubblesPreferences and
 * refills any stored address. The finish button and the keyboard's next-step action both run
 * finishClickAttempt, which either stores a valid address and starts PupilOrTeacherLoginActivity,
 * or records the invalid input and shows the warning. onStart and onStop report the PARENTS_MAIL
 * step to BubblesPreferences.
 */
package co.syvizo.m.boarding.pupils.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.EditTextUtils;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.notification.ToastCreator;

public class ParentsMailActivity extends UybActivity implements TextView.OnEditorActionListener {

    private static final LLog LOG = LLogImpl.getLogger(ParentsMailActivity.class, true);

    private static final int activity_parents_mail_willInformText_headText = R.string.activity_parents_mail_willInformText_headText;
    private static final int activity_parents_mail_willInformText_firstBox = R.string.activity_parents_mail_willInformText_firstBox;
    private static final int activity_parents_mail_willNotInformText_headText = R.string.activity_parents_mail_willNotInformText_headText;
    private static final int activity_parents_mail_willNotInformText_firstBox = R.string.activity_parents_mail_willNotInformText_firstBox;
    private static final int activity_parents_mail_mailHint = R.string.activity_parents_mail_mailHint;
    private static final int activity_parents_mail_warningText_noMail = R.string.activity_parents_mail_mailWarnHint_noMail;
    private static final int activity_parents_mail_warningText_noValidMail = R.string.activity_parents_mail_mailWarnHint_noValidMail;
    private static final int activity_parents_mail_finishButtonText = R.string.activity_parents_mail_finishButtonText;

    private TextView firstBox;
    private TextView headerBox;
    private EditText editText;
    private TextView warnText;
    private View finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_parents_inform);

        this.firstBox = ViewGetterUtils.findView(this, R.id.activity_parents_mail_firstBox, TextView.class);
        this.headerBox = ViewGetterUtils.findView(this, R.id.activity_parents_mail_headText, TextView.class);

        this.editText = ViewGetterUtils.findView(this, R.id.activity_parents_mail_editText, EditText.class);
        // Text input with the email variation, so the keyboard offers an address layout.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-validates on every change, so the warning always matches the current text.
                updateWarn();
            }

            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        this.warnText = ViewGetterUtils.findView(this, R.id.activity_parents_mail_warnText, TextView.class);
        // Hidden at first; updateWarn or a failed finish attempt makes it visible.
        warnText.setVisibility(View.GONE);

        this.finishButton = ViewGetterUtils.findView(this, R.id.activity_parents_mail_button_finish, View.class);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishClickAttempt();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are re-read on every resume, so the texts follow the stored preferences each time
        // the screen comes back.
        firstBox.setText(BubblesPreferences.getParentsEmailFirstBoxTextResId());
        headerBox.setText(BubblesPreferences.getParentsEmailHeaderTextResId());

        // The field is only overwritten when an address was stored; setText also fires the
        // TextWatcher, so the warning is updated for the restored address.
        if (BubblesPreferences.isParentsMailPresent()) {
            editText.setText(BubblesPreferences.getParentsEMail());
        }
    }

    /**
     * Uses the same validator as updateWarn, so the warning and the decision to move on agree.
     */
    private void finishClickAttempt() {
        if (AccountInputValidator.isValidEmail(editText.getText().toString())) {
            BubblesPreferences.storeParentsMail(editText.getText().toString());
            startActivity(new Intent(this, PupilOrTeacherLoginActivity.class));
        } else {
            ToastCreator.showShortToast(this, R.string.activity_parents_mail_mailWarnHint_noValidMail);
            // The rejected text is recorded in BubblesPreferences; the warning shown keeps
            // whatever message updateWarn last set.
            BubblesPreferences.noteInvalidParents(editText.getText().toString());
            warnText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this step on each start; onStop reports the matching stop.
        BubblesPreferences.onStart(BubblesStep.PARENTS_MAIL, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.PARENTS_MAIL, this);
    }

    public ParentsMailActivity() {
        super(ActivityIdentifier.BUBBLES_PARENTS_MAIL);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        updateWarn();

        // Move to next screen, if correct
        if (EditTextUtils.isNextStepAction(actionId)) {
            finishClickAttempt();
        }

        return false;
    }

    /**
     * A valid address hides the warning. For text the validator rejects, an empty field shows the
     * no-mail message, and any other text, such as "abc" if rejected, shows the not-valid message.
     */
    private void updateWarn() {
        if (AccountInputValidator.isValidEmail(editText.getText().toString())) {
            LOG.v("email valid, hiding warning");
            warnText.setVisibility(View.GONE);
        } else {
            warnText.setVisibility(View.VISIBLE);
            if (StringUtils.nullOrEmpty(editText.getText().toString())) {
                LOG.d("email empty, show warning");
                warnText.setText(R.string.activity_parents_mail_mailWarnHint_noMail);
            } else {
                LOG.d("email invalid, show warning, mail == " + editText.getText().toString());
                warnText.setText(R.string.activity_parents_mail_mailWarnHint_noValidMail);
            }
        }
    }
}
