/*
 * Final flashcard tutorial screen. It shows a finish layout whose got-it button opens the welcome
 * screen and closes this activity.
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
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.activities.WelcomeActivity;

public class LockscreenTutActivity_FlashcardStepB extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenTutActivity_FlashcardStepB.class, true);

    public LockscreenTutActivity_FlashcardStepB() {
        super(LockscreenTutActivity_FlashcardStepB.class.getSimpleName(), ActivityIdentifier.TUTORIAL_LOCKSCREEN_FLASHCARD_FINAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v563_boarding_dialog_explain_flashcard_ls_function_finish);
        LOG.i("ctor");

        // The listener starts WelcomeActivity through the clicked view's context, then finishes
        // this activity. Back from the welcome screen therefore does not return here.
        ViewGetterUtils.findView(this, R.id.boarding_dialog_explain_flashcard_ls_function_finish_got_it, TextView.class).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WelcomeActivity.start(v.getContext());
                        LockscreenTutActivity_FlashcardStepB.this.finish();
                    }
                }
        );
    }
}
