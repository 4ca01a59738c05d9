/*
 * Shows a tutorial overlay that slides an avatar in from the left and fades in a content block
 * once the overlay is laid out, then reverses both when the listener from getClickListener fires.
 * show() registers a one-shot global layout listener so the start animation can use the avatar's
 * measured width. Both animations share animationRunner, and a new one is not started while the
 * current one is running. The continue button opens the welcome screen and finishes the attached
 * activity along with the activities below it in its affinity, so attachParentActivity must be
 * called first.
 */
package co.syvizo.m.boarding.attic.bubbles.views.overlays;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.tutorial.misc.ui.TutorialOverlay;

public class BubblesAddOnTutorialOverlay extends TutorialOverlay implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final LLog LOG = LLogImpl.getLogger(BubblesAddOnTutorialOverlay.class,true);

    /**
     * Holds whichever animation was started last. It is checked with isRunning so that a start or
     * end animation never begins on top of a running one.
     */
    private Animator animationRunner;

    private View avatar;
    private TextView continueButton;
    private View contentContainer;
    private UybAppCompatActivity parentActivity;

    public BubblesAddOnTutorialOverlay(Context context) {
        super(context);
    }

    public BubblesAddOnTutorialOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesAddOnTutorialOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        super.show();
        animateStart();
    }

    private void animateStart() {
        if (animationRunner != null && animationRunner.isRunning()) {
            return;
        }

        // Starting is deferred to the next layout pass because the avatar's measured width, which
        // sets the slide distance, is only known after layout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed before animating so that the start animation runs once per show,
        // not on every later layout.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        animationRunner = createBubblesStartAnimation();
        animationRunner.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Get views
        this.avatar = ViewGetterUtils.findView(this, R.id.bubbles_add_on_tutorial_avatarImageView, View.class);
        this.contentContainer = ViewGetterUtils.findView(this, R.id.bubbles_add_on_tutorial_contentContainer, View.class);
        this.continueButton = ViewGetterUtils.findView(this, R.id.bubbles_add_on_tutorial_continueTextView, TextView.class);

        // Setup
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
            }
        });
    }

    /**
     * Must be set before the continue button is tapped. Otherwise doDismiss only logs and reports
     * an IllegalStateException, and the overlay stays up.
     */
    public void attachParentActivity(UybAppCompatActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    private void doDismiss() {
        if (this.parentActivity != null) {
            WelcomeActivity.start(getContext());
            parentActivity.finishAffinity();
        } else {
            LOG.e("parentActivity not set");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }


    public void addCircleTarget(final View circleTarget) {
        // Posting to the target defers the call until the target has been measured. For example, a
        // target 40 px wide is added with 120.
        circleTarget.post(new Runnable() {
            @Override
            public void run() {
                BubblesAddOnTutorialOverlay.this.addCircleTarget(circleTarget, circleTarget.getMeasuredWidth() * 3);
            }
        });
    }


    @Override
    protected void onCircleViewTouched(@Nullable View v) {
        // A touch on a highlighted circle is forwarded as a click on its target view. A null view
        // is ignored.
        if (v != null) {
            v.performClick();
            LOG.e("Finish me here as well");
        }
    }

    @Override
    protected void onDimmerCircleViewTouched() {
        // do nothing
    }


    /**
     * Returns a new listener on each call. It only plays the exit animation and does not dismiss
     * the overlay.
     */
    public View.OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animationRunner != null && animationRunner.isRunning()) {
                    return;
                }
                animationRunner = createBubblesEndAnimation();
                animationRunner.start();
            }
        };
    }

    private Animator createBubblesStartAnimation() {
        // The avatar moves from one width left of its position back to it. With a 200 px avatar,
        // translationX goes from -200 to 0 while the content alpha goes from 0 to 1.
        return createAnimationRunner(createAvatarMove(-avatar.getMeasuredWidth(), 0), createContentFade(0, 1));
    }

    private Animator createBubblesEndAnimation() {
        // This mirrors the start animation: with a 200 px avatar, translationX goes from 0 to -200
        // and the content fades from 1 to 0.
        return createAnimationRunner(createAvatarMove(0, -avatar.getMeasuredWidth()), createContentFade(1, 0));
    }

    private ObjectAnimator createAvatarMove(int from, int to) {
        return ObjectAnimator.ofFloat(avatar, "translationX", from, to);
    }

    private ObjectAnimator createContentFade(int from, int to) {
        return ObjectAnimator.ofFloat(contentContainer, "alpha", from, to);
    }

    @NonNull
    private Animator createAnimationRunner(ObjectAnimator... animator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.setDuration(500L);
        return animatorSet;
    }
}
