/*
 * Drives the lockscreen effect buttons from drag callbacks that arrive already split by direction
 * through IOutsideMoveDirectionListener. Each Y or X move becomes a fraction of the maximum move
 * range, and handleButtonEffects applies it by moving the buttons of the current direction and
 * fading the others. When a drag stops, the first button that reports itself selected is passed to
 * the selection listener; if none does, all buttons are reset. A fling instead animates the effect
 * to its full extent and then reports the button for that side. While the view is inactive, the
 * callbacks have no effect.
 */
package co.syvizo.modules.puzzle.bottombar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.views.helper.EffectButtonUITypeHelper;
import co.syvizo.m.alg.views.helper.EffectManagementHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.bottombar.controller.BottomBarButtonFactoryLockscreen;
import co.syvizo.m.bottombar.controller.BottomBarController;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonUiData;
import co.syvizo.modules.puzzle.bottombar.data.MoveDirection;
import co.syvizo.modules.puzzle.bottombar.interfaces.IEffectButtonSelectionListener;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButton;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButtonProvider;
import co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import co.syvizo.m.application.log.LLogImpl;

public class BottomBarViewLockscreen extends FrameLayout implements IOutsideMoveDirectionListener, IMoveableButtonProvider {

    private final static LLog LOG = LLogImpl.getLogger(BottomBarViewLockscreen.class);

    /**
     * Keyed by position type, filled by createAndAttachButtonData and cleared by attachController.
     */
    private Map<EffectButtonPositionType, EffectButton> mEffectButtonMap;
    private IEffectButtonSelectionListener mEffectButtonSelectionListener;

    /**
     * The current fling animation; it is set back to null when a fling ends, so a new one can
     * start.
     */
    private ValueAnimator mAnimator;
    /**
     * Direction of the latest move or fling; handleButtonEffects uses it to pick which buttons
     * move and which fade.
     */
    private MoveDirection mMoveDirection;
    /**
     * Denominators that turn a move distance into a fraction; both are read once in init.
     */
    private float maxMoveRangeY;
    private float maxMoveRangeX;
    private float mCurrentFractionX;
    private float mCurrentFractionY;

    private int buttonWidth;
    private BottomBarController controller;
    private boolean isActive = true;

    public BottomBarViewLockscreen(Context context) {
        super(context);
        init(null);
    }

    public BottomBarViewLockscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomBarViewLockscreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BottomBarViewLockscreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mEffectButtonMap = new HashMap<>();

        maxMoveRangeY = EffectManagementHelper.getMaxMoveRangeY(getContext());
        maxMoveRangeX = EffectManagementHelper.getMaxMoveRangeX(getContext());
    }

    public void attachController(BottomBarController controller) {
        // Read before any button is built, because createNewButton sizes each button with it.
        buttonWidth = this.getResources().getDimensionPixelSize(R.dimen.lockscreen_bottom_actionbar_button_width_height);

        this.controller = controller;

        // Clearing the map and the views first lets a later call replace the buttons instead of
        // adding to them.
        mEffectButtonMap.clear();
        removeAllViews();

        for (EffectButtonUiData uiData : controller.getEffectButtons()) {
            EffectButton button = createAndAttachButtonData(uiData);
            controller.registerButtonForFakes(button, buttonWidth);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only in the layout preview: buttons come from the factory, so the bar shows something
        // without a controller.
        if (isInEditMode()) {
            for (EffectButtonUiData uiData : BottomBarButtonFactoryLockscreen.getButtonData(getContext(), true, R.color.grey_light_v4)) {
                createAndAttachButtonData(uiData);
            }
        }

        Set<Integer> removeAbleIds = new TreeSet<>();
        removeAbleIds.add(5);
    }

    public void reset() {
        for (EffectButton button : mEffectButtonMap.values()) {
            button.reset();
        }
    }

    private EffectButton createAndAttachButtonData(EffectButtonUiData uiData) {
        EffectButtonPositionType positionType = uiData.getPositionType();
        EffectButton button = createNewButton(uiData);
        addView(button);
        mEffectButtonMap.put(positionType, button);
        return button;
    }

    private EffectButton createNewButton(EffectButtonUiData uiData) {
        EffectButton effectButton = new EffectButton(getContext());

        // Each button is square, one buttonWidth on a side; the position type supplies the
        // gravity, and the helper then adjusts the margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
        lp.gravity = uiData.getPositionType().getGravity();

        int negativeMargin = this.getResources().getDimensionPixelSize(R.dimen.lockscreen_bottom_actionbar_button_margin);
        EffectButtonUITypeHelper.convertLayoutParams(uiData.getPositionType(), lp, negativeMargin);

        effectButton.setLayoutParams(lp);
        effectButton.attachActionType(uiData);
        return effectButton;
    }

    private void informListener(final EffectButton button) {
        if (mEffectButtonSelectionListener != null) {
            // Posted to the view's message queue, so the listener runs after the current touch or
            // animation callback returns rather than inside it.
            this.post(new Runnable() {
                @Override
                public void run() {
                    mEffectButtonSelectionListener.onSelection(button, button.getButtonPosition());
                }
            });
        }
    }

    protected final boolean findSelectedButton() {
        // Only the first selected button found is reported, and HashMap iteration gives no fixed
        // order among the buttons.
        for (EffectButton button : mEffectButtonMap.values()) {
            if (button.isActiveSelected()) {
                informListener(button);
                return true;
            }
        }

        return false;
    }

    /**
     * @param buttonMovePercentage The fraction of the maximum move range that the button was moved.
     * */
    private void handleButtonEffects(float buttonMovePercentage) {
        // Vertical effects only go upward: a positive, downward fraction is clamped to 0.
        if (mMoveDirection == MoveDirection.TOP_BOTTOM) {
            if (buttonMovePercentage > 0) {
                buttonMovePercentage = 0;
            }
        }

        // Buttons of the active direction get the signed fraction, and the others fade by its
        // size. For example, -0.4 during a vertical move calls handleValues(-0.4) on the vertical
        // buttons and changeButtonAlpha(0.4) on the rest.
        for (EffectButton button : mEffectButtonMap.values()) {
            MoveDirection directionType = button.getDirectionType();

            if (directionType == mMoveDirection) {
                button.handleValues(buttonMovePercentage);
            } else {
                float fractionForAlpha = Math.abs(buttonMovePercentage);
                button.changeButtonAlpha(fractionForAlpha);
            }
        }
    }


    // ------------------------------------------------------
    // Effects for Move-Directions Y / X
    // ------------------------------------------------------

    private void performYEffect(float diffY) {
        mMoveDirection = MoveDirection.TOP_BOTTOM;
        // Not clamped here: e.g. diffY -150 with a range of 300 gives -0.5.
        mCurrentFractionY = diffY / maxMoveRangeY;
        handleButtonEffects(mCurrentFractionY);
    }

    private void performXEffect(float diffX) {
        mMoveDirection = MoveDirection.LEFT_RIGHT;
        mCurrentFractionX = diffX / maxMoveRangeX;
        handleButtonEffects(mCurrentFractionX);
    }


    // ------------------------------------------------------
    // Implementing IOutsideMoveDirectionListener to get Touch-Events
    // ------------------------------------------------------

    @Override
    public void onDown() { }

    /**
     * Press and release need no handling; selection is decided in the stop and fling callbacks.
     */
    @Override
    public void onUp() { }

    @Override
    public void onYMove(float diffY) {
        if (isActive) {
            performYEffect(diffY);
        }
    }

    @Override
    public void onXMove(float diffX) {
        if (isActive) {
            performXEffect(diffX);
        }
    }

    @Override
    public void onXFling(float diffX, float velocityX) {
        if (isActive) {
            mMoveDirection = MoveDirection.LEFT_RIGHT;
            // A rightward fling (positive diffX) drives the effect toward +maxMoveRangeX and
            // reports LEFT_APP. A leftward fling goes toward the negative range and reports
            // RIGHT_APP.
            float targetX = maxMoveRangeX;
            if (diffX < 0) {
                // move button to LEFT side
                targetX = -maxMoveRangeX;
            }

            EffectButtonPositionType positionType = EffectButtonPositionType.LEFT_APP;
            if (diffX < 0) {
                positionType = EffectButtonPositionType.RIGHT_APP;
            }

            final EffectButton effectButton = mEffectButtonMap.get(positionType);
            // If there is no button on that side, the fling is logged and dropped, and nothing is
            // reported.
            if (effectButton == null) {
                LOG.w("Effect button on side : " + positionType + " is null! Ignoring this button...");
            } else {
                // The button is reported only once the animation ends.
                animateFling(diffX, targetX, velocityX, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                informListener(effectButton);
                                mAnimator = null;
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onYFling(float diffY, float velocityY) {
        if (isActive) {
            // A downward or zero-velocity fling cancels by resetting the buttons. An upward fling
            // animates to the top of the range and then reports the skip button.
            if (velocityY >= 0) { // swiped down
                reset();
            } else {
                final EffectButton skipButton = mEffectButtonMap.get(EffectButtonPositionType.SKIP);

                if (skipButton == null) {
                    LOG.w("Effect button for skip is null! Ignoring this button...");
                } else {
                    mMoveDirection = MoveDirection.TOP_BOTTOM;
                    animateFling(diffY, -maxMoveRangeY, velocityY, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    informListener(skipButton);
                                    mAnimator = null;
                                }
                            }
                    );
                }
            }
        }
    }

    @Override
    public void onXStop() {
        // A drag that stops without a fling either reports a selected button or resets all of
        // them.
        checkForSelection();
    }

    @Override
    public void onYStop() {
        checkForSelection();
    }


    // ------------------------------------------------------
    // Checking for selected button
    // ------------------------------------------------------

    private void checkForSelection() {
        if (isActive) {
            boolean selected = findSelectedButton();
            if (!selected) {
                reset();
            }
        }
    }

    private void animateFling(float currentPos, float to, float velocityY, AnimatorListenerAdapter listenerAdapter) {
        // A fling that arrives while another animation is running is ignored, so its end listener
        // never fires and nothing is reported for it.
        if (mAnimator == null || !mAnimator.isRunning()) {
            // The duration comes from the helper but is never set below 100 ms.
            long animationLength = EffectManagementHelper.calculateFlingTime(velocityY, to, currentPos);

            // The sign of the target sets the sign of the effect.
            float direction = 1;
            if (to < 0) {
                direction = -1;
            }

            mAnimator = ValueAnimator.ofFloat(currentPos, to);
            final float finalDirection = direction;
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Uses the animated fraction rather than the animated value, so effects run
                    // from 0 to ±1 whatever the start position; a fraction of 0.5 on a leftward
                    // fling passes -0.5.
                    float animatedFraction = animation.getAnimatedFraction();
                    handleButtonEffects(finalDirection * animatedFraction);
                }
            });
            mAnimator.addListener(listenerAdapter);
            mAnimator.setDuration(Math.max(animationLength, 100L));
            mAnimator.start();
        }
    }

    /**
     * May be null; informListener then reports nothing.
     */
    public void setEffectButtonSelectionListener(IEffectButtonSelectionListener effectButtonSelectionListener) {
        this.mEffectButtonSelectionListener = effectButtonSelectionListener;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
        // The controller may be absent before attachController; in that case only the flag
        // changes.
        if (controller != null) {
            controller.setEffectManagerActive(active);
        }
    }

    @Override
    public Set<IMoveableButton> getOrderedMoveableButtons() {
        // LinkedHashSet keeps insertion order: left, skip, right, with any absent button left out.
        Set<IMoveableButton> buttonsInOrder = new LinkedHashSet<>();

        // WATCH OUT! Ordering is important here!
        EffectButton leftBtn = mEffectButtonMap.get(EffectButtonPositionType.LEFT_APP);
        if (leftBtn != null) {
            buttonsInOrder.add(leftBtn);
        }

        EffectButton skipBtn = mEffectButtonMap.get(EffectButtonPositionType.SKIP);
        if (skipBtn != null) {
            buttonsInOrder.add(skipBtn);
        }

        EffectButton rightBtn = mEffectButtonMap.get(EffectButtonPositionType.RIGHT_APP);
        if (rightBtn != null) {
            buttonsInOrder.add(rightBtn);
        }

        return buttonsInOrder;
    }
}
