/*
 * Dims the screen, slides an avatar in from the left while fading in a content block, and sends
 * the user to the welcome screen when the continue button is pressed. show() makes the overlay
 * visible and fades the dimming view from the alpha 0 set in onFinishInflate. It also registers a
 * one-shot global layout listener, so the start animation only runs once the avatar has a measured
 * width. attachParentActivity has to be called before continue is pressed; without it the
 * dismissal only logs and reports an IllegalStateException. getClickListener plays the reverse
 * animation, and addCircleTarget highlights a view with a circle based on its measured width.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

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

public class BubblesAddOnTutorialOverlay extends BubblesOverlayViewBase implements ViewTreeObserver .OnGlobalLayoutListener {

    private static final LLog LOG = LLogImpl.getLogger(BubblesAddOnTutorialOverlay.class, true);

    private View avatar;
    private View contentContainer;
    private TextView continueButton;
    private Animator animationRunner;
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
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The dimmer starts fully transparent so that show() can fade it in to alpha 1.
        this.getOverlayDimmingCircleView().setAlpha(0);
        this.avatar = ViewGetterUtils.findView(this, R.id.bubbles_add_on_tutorial_avatarImageView, View.class);
        this.contentContainer = ViewGetterUtils.findView(this, R.id.bubbles_add_on_tutorial_contentContainer, View.class);

        this.continueButton = ViewGetterUtils.findView(this, R.id.bubbles_add_on_tutorial_continueTextView, TextView.class);
        this.continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
            }
        });
    }

    public void attachParentActivity(UybAppCompatActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * WelcomeActivity is started first, then finishAffinity closes the parent and the activities
     * below it with the same affinity in its task, so back does not lead into the tutorial again.
     */
    private void doDismiss() {
        if (this.parentActivity != null) {
            WelcomeActivity.start(this.getContext());
            parentActivity.finishAffinity();
        } else {
            LOG.e("parentActivity not set");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    private void animateStart() {
        // No listener is added while an animation is running, so a second show() cannot restart it
        // halfway; the animation is not built here because measured widths can still be zero
        // before layout.
        if (this.animationRunner == null || !this.animationRunner.isRunning()) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so the start animation runs once per registration instead
        // of restarting on every later layout pass.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.animationRunner = createBubblesStartAnimation();
        this.animationRunner.start();
    }

    private Animator createBubblesStartAnimation() {
        // Starting at minus the measured width puts the avatar one full width left of its laid-out
        // spot, e.g. a 120 px wide avatar moves from translationX -120 to 0.
        ObjectAnimator avatarMoveInAnim = this.createAvatarMove(-this.avatar.getMeasuredWidth(), 0);
        ObjectAnimator textContentFade = this.createContentFade(0, 1);
        return createAnimationRunner(avatarMoveInAnim, textContentFade);
    }

    @NonNull
    private Animator createAnimationRunner(ObjectAnimator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The duration set on the AnimatorSet applies to every child, so the move and the fade
        // both take 500 ms and end together.
        set.setDuration(500);
        return set;
    }

    private ObjectAnimator createAvatarMove(int fromX, int toX) {
        return ObjectAnimator.ofFloat(avatar, "translationX", fromX, toX);
    }

    private ObjectAnimator createContentFade(int fromAlpha, int toAlpha) {
        return ObjectAnimator.ofFloat(contentContainer, "alpha", fromAlpha, toAlpha);
    }

    /**
     * Mirror of the start animation: the avatar slides back out by its own width while the content
     * fades from 1 to 0.
     */
    private Animator createBubblesEndAnimation() {
        ObjectAnimator avatarMoveInAnim = this.createAvatarMove(0, -this.avatar.getMeasuredWidth());
        ObjectAnimator textContentFade = this.createContentFade(1, 0);
        return createAnimationRunner(avatarMoveInAnim, textContentFade);
    }

    /**
     * Taps on the dimmed area outside any circle are deliberately ignored, so they cannot dismiss
     * the overlay.
     */
    @Override
    protected void onDimmerCircleViewTouched() {
    }

    @Override
    public void show() {
        super.show();
        this.animateStart();
        // ViewPropertyAnimator starts on its own, so no start() call is needed; this 400 ms fade
        // runs alongside the 500 ms avatar animation.
        this.getOverlayDimmingCircleView().animate().alpha(1.0f).setDuration(400);
    }

    public OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while any animation runs, so the end animation can neither
                // cut off the start animation nor be stacked on itself.
                if (BubblesAddOnTutorialOverlay.this.animationRunner == null || !BubblesAddOnTutorialOverlay.this.animationRunner.isRunning()) {
                    BubblesAddOnTutorialOverlay.this.animationRunner = BubblesAddOnTutorialOverlay.this.createBubblesEndAnimation();
                    BubblesAddOnTutorialOverlay.this.animationRunner.start();
                }
            }
        };
    }

    public void addCircleTarget(final View circleTarget) {
        // Posting defers the work until the target has been measured; a 40 px wide target passes
        // 40 × 3 = 120 as the circle diameter argument.
        circleTarget.post(new Runnable() {
            @Override
            public void run() {
                BubblesAddOnTutorialOverlay.this.addCircleTarget(circleTarget, circleTarget.getMeasuredWidth() * 3);
            }
        });
    }

    @Override
    protected void onCircleViewTouched(@Nullable View viewInCircle) {
        // Taps inside a circle are forwarded to the highlighted view through performClick; when no
        // view was recorded the tap is dropped.
        if (viewInCircle != null) {
            viewInCircle.performClick();
            LOG.e("Finish me here as well");
        }
    }
}
