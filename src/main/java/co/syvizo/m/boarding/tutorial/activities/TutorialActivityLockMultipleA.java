/*
 * First multiple choice tutorial screen. On creation it records the LockscreenMc finish in
 * BubblesPreferences and starts the lock screen service with the one-option intent from
 * LockScreenTutorial.create_Mc_Step01. While the activity is in the foreground, an arrow and a
 * screen-off animation play; they are loaded again on every onResume and cleared on onPause.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.tutorial.LockScreenTutorial;

public class TutorialActivityLockMultipleA extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(TutorialActivityLockMultipleA.class);
    /**
     * The arrow and darkened-screen views; onPause clears their animations, so onCreate must
     * assign them first.
     */
    private View arrowView;
    private View screenBlackView;

    public TutorialActivityLockMultipleA() {
        super(ActivityIdentifier.TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_A);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tutorial_lock_multiple_one);
        this.finishOnPause();

        arrowView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneArrow);
        screenBlackView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneOff);

        BubblesPreferences.noteFinish(BubblesPreferences.Finish.LockscreenMc);
        // The intent is built once here, so the one-option setup is sent to the service only when
        // the activity is created.
        startService(LockScreenTutorial.create_Mc_Step01(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnimation();
    }

    @Override
    protected void onPause() {

        arrowView.clearAnimation();
        screenBlackView.clearAnimation();
        super.onPause();
    }

    /**
     * New Animation objects are loaded on each call, so every resume starts the animations from
     * the beginning.
     */
    private void startAnimation() {
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenOffAnimation);
    }

}
