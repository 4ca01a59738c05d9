/*
 * Asks whether the user goes to school and records the answer as a BubblesPreferences.IsPupil
 * value. Yes stores GoesToSchool and opens PupilDecideActivity. No stores NotInSchool and opens
 * TeacherQuestionActivity. The screen is reached from UserWelcomeActivity. It passes its step,
 * USER_DECIDE, to BubblesPreferences in onStart and onStop.
 */
package co.syvizo.m.boarding.pupils.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;

public class UserDecideActivity extends UybActivity {

    private View btnYes;
    private View btnNo;


    private static final int activity_user_decide_answerYes = R.string.activity_user_decide_answerYes;
    private static final int activity_user_decide_answerNo = R.string.activity_user_decide_answerNo;
    private static final int activity_user_decide_questionText = R.string.activity_user_decide_questionText;

    public UserDecideActivity() {
        super(ActivityIdentifier.BUBBLES_USER_DECIDE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_decide);

        this.btnYes = ViewGetterUtils.findView(this, R.id.activity_user_decide_btnYes, View.class);;
        this.btnNo = ViewGetterUtils.findView(this, R.id.activity_user_decide_btnNo, View.class);;

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before navigation, so both paths leave a stored IsPupil
                // value behind. Returning and choosing again replaces it.
                BubblesPreferences.setIsPupil(BubblesPreferences.IsPupil.GoesToSchool);
                startActivity(new Intent(v.getContext(), PupilDecideActivity.class));
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubblesPreferences.setIsPupil(BubblesPreferences.IsPupil.NotInSchool);
                // Users not in school are asked next whether they teach. That screen writes
                // BUBBLES_IS_TEACHER.
                startActivity(new Intent(v.getContext(), TeacherQuestionActivity.class));
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the onStop call below through the same USER_DECIDE step.
        BubblesPreferences.onStart(BubblesStep.USER_DECIDE, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.USER_DECIDE, this);
    }
}
