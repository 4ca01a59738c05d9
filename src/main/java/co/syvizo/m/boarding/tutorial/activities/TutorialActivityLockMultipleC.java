/*
 * Last multiple choice tutorial screen. It shows the finish layout, and tapping the got-it text
 * only finishes this activity. Unlike the flashcard finish screen, it starts no other screen.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class TutorialActivityLockMultipleC extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(TutorialActivityLockMultipleC.class);

    public TutorialActivityLockMultipleC() {
        super(ActivityIdentifier.TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_C);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_lock_multiple_c);

        final TextView gotItTextView = (TextView) findViewById(R.id.activity_tutorial_lock_multiple_c_gotItTextView);

        gotItTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
