/*
 * Last multiple choice tutorial screen. It shows a final layout with a got-it text whose click
 * only finishes the activity.
 */
package co.syvizo.m.lockscreen.tutorial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LockscreenTutorialActivity_MultipleStepC extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenTutorialActivity_MultipleStepC.class, true);

    public LockscreenTutorialActivity_MultipleStepC() {
        super(LockscreenTutorialActivity_MultipleStepC.class.getSimpleName(), ActivityIdentifier.TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_C);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_lock_multiple_c);
        LOG.i("ctor");

        ((TextView) findViewById(R.id.activity_tutorial_lock_multiple_c_gotItTextView)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the flashcard final screen, this starts no WelcomeActivity. The
                        // user lands on whatever lies below in the back stack.
                        LockscreenTutorialActivity_MultipleStepC.this.finish();
                    }
                }
        );
    }
}
