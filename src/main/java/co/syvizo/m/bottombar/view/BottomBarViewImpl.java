/*
 * Drives a bottom bar of buttons from drag and fling gestures on two axes, and reports which
 * button the user picked. bind builds one BottomBarButtonView per controller entry, keyed by
 * position, and registers an advice touch area for each one with the EffectManager. Move callbacks
 * turn raw offsets into fractions of the maximum move range and push them to the buttons. Stop
 * callbacks either report an active button or reset all of them. Fling callbacks run an animator,
 * and when it ends the stored selectedButton goes to the selection listener, posted to the view's
 * message queue.
 */
package co.syvizo.m.bottombar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.events.FinishMiluRequestEvent;
import co.syvizo.m.alg.misc.BottomBarMoveDirection;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.alg.views.controller.UserAdviseAnimationFactory;
import co.syvizo.m.alg.views.helper.EffectManagementHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.controller.BottomBarButtonAdvice;
import co.syvizo.m.bottombar.controller.BottomBarController;
import co.syvizo.m.bottombar.controller.UiBottomBarButton;
import co.syvizo.m.bottombar.data.BottomBarButtonPosition;
import co.syvizo.m.bottombar.data.UiDataBottomBarButton;
import co.syvizo.m.bottombar.effectmanager.AdviceTouchArea;
import co.syvizo.m.bottombar.effectmanager.EffectManager;
import co.syvizo.m.bottombar.interfaces.BottomBarButtonSelectionListener;
import co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.m.bottombar.interfaces.UserAdviceAnimationPerformer;
import co.syvizo.m.bottombar.view.animation.Factory;
import co.syvizo.m.ui.events.FlingEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the gesture callbacks of IOutsideMoveDirectionListener. mMoveDirection, which the last
 * move or fling sets, decides which fraction is current and which buttons react.
 */
public class BottomBarViewImpl extends FrameLayout implements IOutsideMoveDirectionListener {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarViewImpl.class, true);

    /**
     * Filled only by bind and cleared at its start. At most one view per position, because a
     * duplicate position replaces the earlier entry.
     */
    private final Map<BottomBarButtonPosition, BottomBarButtonView> mEffectButtonMap = new HashMap<BottomBarButtonPosition, BottomBarButtonView>();

    /**
     * The last offset divided by its maximum range, for example -150 / 300 = -0.5.
     * setButtonEffectValue may overwrite it with a clamped value.
     */
    private float mCurrentFractionY;
    private float mCurrentFractionX;
    private BottomBarButtonSelectionListener mEffectButtonSelectionListener;
    private BottomBarMoveDirection mMoveDirection;

    /**
     * Set just before a fling animator starts. The end listener reads it, so it must not be null
     * by then.
     */
    private BottomBarButtonView selectedButton;
    private Animator mAnimator;
    /**
     * Reports the fling's button when the animation ends, then clears mAnimator so the next fling
     * is not blocked.
     */
    private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            informListener(BottomBarViewImpl.this.selectedButton);
            mAnimator = null;
        }
    };

    /**
     * Field initializers run after the superclass constructor, so the context and resources are
     * already set here.
     */
    private final int buttonWidth = this.getResources().getDimensionPixelSize(R.dimen.bottombar_height);
    private final float maxMoveRangeY = EffectManagementHelper.getMaxMoveRangeY(getContext());
    private final float maxMoveRangeX = EffectManagementHelper.getMaxMoveRangeX(getContext());

    public BottomBarViewImpl(Context context) {
        this(context, null, 0);
    }

    public BottomBarViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The duration comes from the fling's X velocity and distance measured against the X range.
     * The animator is stored in mAnimator, which lets later flings see whether it is still
     * running.
     */
    private Animator animateLeftRightFling(FlingEvent flingEvent) {
        long timeToFinish = EffectManagementHelper.calculateFlingTime(flingEvent.velocityX, maxMoveRangeX, flingEvent.distanceX);

        if (flingEvent.wasLeftFling()) {
            mAnimator = Factory.createButtonAnimationToLeft(this, maxMoveRangeX, timeToFinish, animationListener);
        } else {
            mAnimator = Factory.createButtonAnimationToRight(this, maxMoveRangeX, timeToFinish, animationListener);
        }
        return mAnimator;
    }

    /**
     * Called when a drag stops. If no button is active, every button animates back.
     */
    private void checkForSelection() {
        boolean selected = findSelectedButton();
        if (!selected) {
            // reset all current used value
            reset();
        }
    }

    /**
     * Posting delays the callback until the current touch or animator callback returns. Without a
     * listener, the selection is dropped and a finish request is raised.
     */
    private void informListener(final BottomBarButtonView button) {
        if (mEffectButtonSelectionListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mEffectButtonSelectionListener.onSelection(button, button.getButtonPosition());
                }
            });
        } else {
            LOG.e("effectButtonSelectionListener == null!");
            FinishMiluRequestEvent.raise(MiluFinishArg.exceptionPrevention());
        }
    }

    private void performYEffect(float value) {
        mMoveDirection = BottomBarMoveDirection.TOP_BOTTOM;

        // For example, a value of -60 with a range of 240 gives -0.25. A TOP_BOTTOM value above
        // zero is later clamped to 0.
        mCurrentFractionY = value / maxMoveRangeY;
        setButtonEffectValue(mCurrentFractionY);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Setup Methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void bind(BottomBarController bottomBarController, EffectManager effectManager) {
        // Clearing first keeps a second bind from leaving stale views or map entries. Advice areas
        // registered by an earlier bind are not removed here.
        mEffectButtonMap.clear();
        removeAllViews();

        for (UiDataBottomBarButton buttonData : bottomBarController.getButtons()) {
            LOG.i("Create button: " + buttonData.positionType);
            // Buttons are 2.5 times the bar height wide, for example 40 px gives (int) 100.0 =
            // 100.
            BottomBarButtonView buttonView= BottomBarButtonView.create(getContext(), buttonData, (int) (buttonWidth * 2.5));
            addView(buttonView);
            mEffectButtonMap.put(buttonData.positionType, buttonView);

            // Each button also gets a fake touch area whose animation the effect manager can play
            // to show the user the gesture.
            UserAdviceAnimationPerformer userAdviceAnimationPerformer = UserAdviseAnimationFactory.createFakeAnimationFor(buttonData, effectManager);
            AdviceTouchArea buttonAdvise = BottomBarButtonAdvice.createFor(getContext(), buttonData, buttonWidth, userAdviceAnimationPerformer);
            effectManager.registerFakeArea(buttonAdvise);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Editor preview only. These views are not put into the map, so gestures and resets ignore
        // them.
        if(isInEditMode()) {
            UiBottomBarButton uiBottomBarButton = UiBottomBarButton.createIn(getContext());
            for (UiDataBottomBarButton buttonData : uiBottomBarButton.forPreview()) {
                BottomBarButtonView buttonView= BottomBarButtonView.create(getContext(), buttonData, (int) (buttonWidth * 2.5));
                addView(buttonView);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Event Methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    protected final boolean findSelectedButton() {
        LOG.v("findSelectedButton()");
        // HashMap order is unspecified, so if several buttons are active at once, which one gets
        // reported is arbitrary. Only the first found is reported.
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
                if (button.isActiveSelected()) {
                    LOG.i("Found " + button + " as selected.");
                    informListener(button);
                    return true;
                }
            }
        LOG.v("No button selected.");
        return false;
    }

    public float getButtonEffectValue() {
        // A null direction falls through to the X fraction.
        return (mMoveDirection == BottomBarMoveDirection.TOP_BOTTOM) ? mCurrentFractionY : mCurrentFractionX;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Interface Methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDown(View target) {
    }

    @Override
    public void onUp(View target) {
    }

    @Override
    public void onXFling(View target, FlingEvent flingEvent) {
        // The mapping is mirrored: a left fling picks RIGHT_APP and any other fling picks
        // LEFT_APP.
        BottomBarButtonPosition side = BottomBarButtonPosition.LEFT_APP;

        if (flingEvent.wasLeftFling()) {
            side = BottomBarButtonPosition.RIGHT_APP;
        }
        BottomBarButtonView button = mEffectButtonMap.get(side);

        if (button == null) {
            LOG.w("Effect button on side : " + side + " is null! Ignoring this button...");
            ExceptionHandler.logAndSendException(new WarnException());
            return;
        }

        LOG.i("onXFling()");
        mMoveDirection = BottomBarMoveDirection.LEFT_RIGHT;

        // Below Jelly Bean the direction has already changed to LEFT_RIGHT, but no animation runs
        // and no selection is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // do nothing
            return;
        } else if (mAnimator != null) {
            // A running animation makes any new fling a no-op. A finished one has already cleared
            // mAnimator through the end listener.
            if (mAnimator.isRunning()) {
                return;
            }
        }

        // Must be assigned before start, because the end listener reports this field.
        selectedButton = button;
        Animator animator = animateLeftRightFling(flingEvent);
        animator.start();
    }

    @Override
    public void onXMove(View target, float value) {
        mMoveDirection = BottomBarMoveDirection.LEFT_RIGHT;
        mCurrentFractionX = value / maxMoveRangeX;
        setButtonEffectValue(mCurrentFractionX);
    }

    @Override
    public void onXStop(View target) {
        checkForSelection();
    }

    @Override
    public void onYFling(View target, FlingEvent flingEvent) {
        // A downward fling only resets the buttons. Any other fling targets SKIP unless an
        // animation is still running.
        if (flingEvent.wasDownFling() == true) {
            LOG.v("flingEvent.wasDownFling() == true");
            this.reset();
            return;
        } else {
            // A running animation blocks the fling before selectedButton changes, so the pending
            // result is kept.
            if (mAnimator != null && mAnimator.isRunning()) {
                return;
            }
            selectedButton = mEffectButtonMap.get(BottomBarButtonPosition.SKIP);
            if (selectedButton == null) {
                LOG.w("Effect button for skip is null! Ignoring this button...");
                ExceptionHandler.logAndSendException(new IllegalStateException());
                return;
            }
        }

        LOG.i("onYFling()");
        mMoveDirection = BottomBarMoveDirection.TOP_BOTTOM;

        // Uses the Y velocity and distance against the Y range, in the same way as the horizontal
        // fling.
        long timeToFinish = EffectManagementHelper.calculateFlingTime(flingEvent.velocityY, maxMoveRangeY, flingEvent.distanceY);
        Animator animator = Factory.createButtonAnimationToTop(this, maxMoveRangeY, timeToFinish, animationListener);
        // Stored so the running check at the top of this method and in onXFling sees this
        // animation.
        mAnimator = animator;
        animator.start();
    }

    @Override
    public void onYMove(View target, float value) {
        performYEffect(value);
    }

    @Override
    public void onYStop(View target) {
        checkForSelection();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Getter / Setter Methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void reset() {
        LOG.v("reset()");

        // Each button resets itself, which animates it back, unlike resetInstant.
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
            button.reset();
        }
    }

    public void resetInstant() {
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
            button.resetInstant();
        }
    }

    public void setButtonEffectValue(float value) {
        if (mMoveDirection == BottomBarMoveDirection.TOP_BOTTOM) {
            // Vertical fractions may only be zero or negative, for example 0.2 becomes 0 and -0.4
            // stays -0.4.
            value = (value > 0f) ? 0f : value;
        }
        // Storing the value here keeps getButtonEffectValue in step when callers set it directly.
        if (mMoveDirection == BottomBarMoveDirection.TOP_BOTTOM) {
            mCurrentFractionY = value;
        } else {
            mCurrentFractionX = value;
        }
        // Buttons on the active axis move by the fraction. The others only change alpha by its
        // magnitude, for example -0.4 gives 0.4.
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
            if (button.getDirectionType() == mMoveDirection) {
                button.handleValues(value);
            } else {
                button.changeButtonAlpha(Math.abs(value));
            }
        }
    }

    /**
     * Must be set before any selection happens, or informListener raises a finish request instead.
     */
    public void setListener(BottomBarButtonSelectionListener listener) {
        mEffectButtonSelectionListener = listener;
    }

    /**
     * Decides which fraction is stored and which buttons take handleValues in
     * setButtonEffectValue.
     */
    public void setMoveDirection(BottomBarMoveDirection moveDirection) {
        this.mMoveDirection = moveDirection;
    }

    public BottomBarMoveDirection getMoveDirection() {
        return mMoveDirection;
    }

    public View getView() {
        return this;
    }

}
