/*
 * Second multiple choice tutorial screen. It starts the lock screen service with the four-option
 * intent from LockScreenTutorial.create_Mc_02, which also carries the last vocabulary round's
 * solution item when one exists. While in the foreground, it plays the same arrow and screen-off
 * animations as the first step.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.boarding.tutorial.LockScreenTutorial;

public class TutorialActivityLockMultipleB extends UybActivity {

    private View arrowView;
    private View screenBlackView;

    public TutorialActivityLockMultipleB() {
        super(ActivityIdentifier.TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_B);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_lock_multiple_b);

        arrowView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneArrow);
        screenBlackView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneOff);

        this.finishOnPause();
        // The service intent is built at creation, so it reflects the last vocabulary round
        // recorded at that moment.
        this.startService(LockScreenTutorial.create_Mc_02(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The animations are loaded inline on each resume, so they restart every time the screen
        // returns.
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenOffAnimation);
    }

    @Override
    protected void onPause() {

        // Both animations are cleared before super.onPause, and onResume loads new ones.
        arrowView.clearAnimation();
        screenBlackView.clearAnimation();
        super.onPause();
    }
}
