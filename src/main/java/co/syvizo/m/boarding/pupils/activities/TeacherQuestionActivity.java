/*
 * Asks the user a yes/no question during onboarding and stores the answer as the
 * BUBBLES_IS_TEACHER boolean preference before moving on. Yes stores true and opens
 * PupilOrTeacherLoginActivity. No stores false and opens BubblesWelcomeActivity. The screen is
 * reached from the "no" answer in UserDecideActivity. Like the other onboarding screens, it passes
 * its step, TEACHER_QUESTION, to BubblesPreferences on every start and stop.
 */
package co.syvizo.m.boarding.pupils.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class TeacherQuestionActivity extends UybActivity {

    private View btnYes;
    private View btnNo;

    private static final int stringResId_QuestionText = R.string.activity_teacher_question_questionText;
    private static final int stringResId_Yes = R.string.activity_teacher_question_answerYes;
    private static final int stringResId_No = R.string.activity_teacher_question_answerNo;

    private static final LLog LOG = LLogImpl.getLogger(TeacherQuestionActivity.class, true);

    public TeacherQuestionActivity() {
        super(ActivityIdentifier.BUBBLES_TEACHER_QUESTION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_question);

        // The layout must be set before these lookups, or neither button can be found and the
        // listeners below have nothing to attach to.
        this.btnYes = ViewGetterUtils.findView(this, R.id.activity_teacher_question_btnYes, View.class);
        this.btnNo = ViewGetterUtils.findView(this, R.id.activity_teacher_question_btnNo, View.class);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is written before startActivity, so it is already stored by the time
                // the next screen is created.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_TEACHER, true);
                LOG.i("APP_PREFERENCE.BUBBLES_IS_TEACHER == true");

                LOG.d("starting: " + PupilOrTeacherLoginActivity.class.getSimpleName());
                // This activity is not finished, so pressing back from the next screen returns to
                // this question, and a second answer overwrites the first.
                startActivity(new Intent(v.getContext(), PupilOrTeacherLoginActivity.class));
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_TEACHER, false);
                LOG.i("APP_PREFERENCE.BUBBLES_IS_TEACHER == false");

                LOG.d("starting: " + BubblesWelcomeActivity.class.getSimpleName());
                startActivity(new Intent(v.getContext(), BubblesWelcomeActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same step constant goes to onStart and onStop, which pairs the two calls for this
        // screen. Both run after the matching super call.
        BubblesPreferences.onStart(BubblesStep.TEACHER_QUESTION, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.TEACHER_QUESTION, this);
    }
}
