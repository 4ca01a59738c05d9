/*
 * Final screen of the flashcard lock screen tutorial. It shows the finish layout; tapping its
 * got-it text opens the welcome screen and closes this activity.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.home.activities.WelcomeActivity;

public class A0422_LockScreenTutorial_Flashcard_StepTwo extends UybActivity {

    public A0422_LockScreenTutorial_Flashcard_StepTwo() {
        super(ActivityIdentifier.TUTORIAL_LOCKSCREEN_FLASHCARD_B);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.v563_boarding_dialog_explain_flashcard_ls_function_finish);

        final TextView gotIt = (TextView) this.findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_finish_got_it);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeActivity.start(v.getContext());
                A0422_LockScreenTutorial_Flashcard_StepTwo.this.finish();
            }
        });
    }
}
