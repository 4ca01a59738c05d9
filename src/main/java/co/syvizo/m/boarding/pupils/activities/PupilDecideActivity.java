/*
 * Onboarding question screen where the pupil chooses whether the parents should be informed. Each
 * answer button stores its choice in BubblesPreferences and then opens ParentsMailActivity, so
 * both answers lead to the same next screen and only the stored choice differs. onStart and onStop
 * report the PUPIL_DECIDE step to BubblesPreferences.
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
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;

public class PupilDecideActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(PupilDecideActivity.class, true);

    private static final int activity_pupil_decide_questionText = R.string.activity_pupil_decide_questionText;
    private static final int activity_pupil_decide_answerYes = R.string.activity_pupil_decide_answerYes;
    private static final int activity_pupil_decide_answerNo = R.string.activity_pupil_decide_answerNo;

    private View btnYes;
    private View btnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pupil_decide);

        this.btnYes = ViewGetterUtils.findView(this, R.id.activity_pupil_decide_btnYes, View.class);
        this.btnNo = ViewGetterUtils.findView(this, R.id.activity_pupil_decide_btnNo, View.class);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before startActivity, so it is already saved when the email
                // screen begins.
                BubblesPreferences.setInformParents(BubblesPreferences.InformParents.Inform);
                startActivity(new Intent(v.getContext(), ParentsMailActivity.class));
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "no" path also opens the email screen; only the stored InformParents value
                // differs.
                BubblesPreferences.setInformParents(BubblesPreferences.InformParents.DoNotInform);
                startActivity(new Intent(v.getContext(), ParentsMailActivity.class));
            }
        });
    }

    public PupilDecideActivity() {
        super(ActivityIdentifier.BUBBLES_PUPIL_DECIDE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this step on each start; onStop reports the matching stop.
        BubblesPreferences.onStart(BubblesStep.PUPIL_DECIDE, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.PUPIL_DECIDE, this);
    }
}
