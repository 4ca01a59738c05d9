/*
 * A frame layout that holds the bottom bar buttons, keyed by their position, and turns drag and
 * fling callbacks into effect values on those buttons and selection reports to a listener.
 * attachInformation must run first: it rebuilds the children and the position map from the
 * controller and registers an advice touch area for each button. Drags turn pixel offsets into
 * fractions of a maximum range, record the gesture direction and push the value to every mapped
 * button. Flings start an animator whose end posts the chosen button to the listener; stop
 * callbacks report an active-selected button or reset all buttons.
 */
package co.syvizo.alg.bottombar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.alg.bottombar.controller.BottomBarButtonAdvice;
import co.syvizo.alg.bottombar.controller.BottomBarController;
import co.syvizo.alg.bottombar.controller.UiBottomBarButton;
import co.syvizo.alg.bottombar.data.BottomBarButtonPosition;
import co.syvizo.alg.bottombar.data.UiDataBottomBarButton;
import co.syvizo.alg.bottombar.effectmanager.AdviceTouchArea;
import co.syvizo.alg.bottombar.effectmanager.EffectManager;
import co.syvizo.alg.bottombar.interfaces.BottomBarButtonSelectionListener;
import co.syvizo.alg.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.alg.bottombar.interfaces.UserAdviceAnimationPerformer;
import co.syvizo.alg.bottombar.view.animation.BottomBarAnimated;
import co.syvizo.alg.misc.BottomBarMoveDirection;
import co.syvizo.alg.views.controller.UserAdviseAnimationFactory;
import co.syvizo.alg.views.helper.EffectManagementHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class BottomBarViewImpl extends FrameLayout implements IOutsideMoveDirectionListener, BottomBarAnimated, BottomBarView {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarView.class);

    /**
     * Position map used by effects, reset and selection; a repeated position replaces the earlier
     * map entry while both views stay as children.
     */
    private Map<BottomBarButtonPosition, BottomBarButtonView> mEffectButtonMap;
    /**
     * Last effect fraction per axis; getButtonEffectValue returns the one matching mMoveDirection.
     */
    private float mCurrentFractionX, mCurrentFractionY;
    private float maxMoveRangeY;
    private float maxMoveRangeX;
    /**
     * Pixel size read from the bar height dimension and passed as the width to each button and
     * each advice area.
     */
    private int buttonWidth;
    /**
     * Direction of the current gesture; while it is null, setButtonEffectValue stores into the X
     * fraction, because null is not TOP_BOTTOM.
     */
    private BottomBarMoveDirection mMoveDirection;
    /**
     * Fling animator, held from its start until onAnimationEnd clears it; a fling that arrives
     * while it runs is ignored.
     */
    private Animator mAnimator;
    private BottomBarButtonSelectionListener mEffectButtonSelectionListener;
    /**
     * Button that the fling animation reports to the listener when it ends.
     */
    private BottomBarButtonView selectedButton;

    public BottomBarViewImpl(Context context) {
        super(context);
        init(null);
    }

    public BottomBarViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomBarViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Runs from every constructor; the two max ranges are the divisors that performXEffect and
     * performYEffect use to turn pixels into fractions.
     */
    private void init(AttributeSet attrs) {
        mEffectButtonMap = new HashMap<BottomBarButtonPosition, BottomBarButtonView>();
        buttonWidth = getResources().getDimensionPixelSize(R.dimen.bottombar_height);
        maxMoveRangeY = EffectManagementHelper.getMaxMoveRangeY(getContext());
        maxMoveRangeX = EffectManagementHelper.getMaxMoveRangeX(getContext());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attachInformation(BottomBarController controller, EffectManager effectManager) {
        // Clearing the map and the children first means a repeated call replaces the buttons
        // instead of adding more.
        mEffectButtonMap.clear();
        removeAllViews();
        for (UiDataBottomBarButton uiData : controller.getButtons()) {
            BottomBarButtonView button = BottomBarButtonView.create(getContext(), uiData, buttonWidth);
            addView(button);
            mEffectButtonMap.put(uiData.positionType, button);

            final UserAdviceAnimationPerformer animationPerformer = UserAdviseAnimationFactory.createFakeAnimationFor(uiData, effectManager);
            // Without an advice performer the button still stays as a child and in the map, but
            // gets no advice area.
            if (null == animationPerformer) {
                LOG.e(uiData.positionType + ": animationPerformer == null, can't register advice animator");
                continue;
            }

            final AdviceTouchArea fakeArea = BottomBarButtonAdvice.createFor(getContext(), uiData, buttonWidth, animationPerformer);
            effectManager.registerFakeArea(fakeArea);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Preview buttons are added only as children, not to the map, so effects, reset and
        // selection never reach them.
        if (isInEditMode()) {
            for (UiDataBottomBarButton uiData : UiBottomBarButton.createIn(getContext()).forPreview()) {
                addView(BottomBarButtonView.create(getContext(), uiData, buttonWidth));
            }
        }

        TreeSet<Integer> tree = new TreeSet<Integer>();
        tree.add(5);

    }

    @Override
    public void onDown(View view) {

    }

    @Override
    public void onUp(View view) {

    }

    @Override
    public void onYMove(View view, float diffY) {
        performYEffect(diffY);
    }

    private void performYEffect(float diffY) {
        mMoveDirection = BottomBarMoveDirection.TOP_BOTTOM;
        // Example: diffY -150 with maxMoveRangeY 300 gives -0.5; a positive result is clamped to 0
        // by setButtonEffectValue.
        mCurrentFractionY = diffY / maxMoveRangeY;
        setButtonEffectValue(mCurrentFractionY);
    }

    @Override
    public void setButtonEffectValue(float value) {

        // For vertical gestures only values up to 0 pass, so a downward drag leaves the buttons at
        // 0.
        if (mMoveDirection == BottomBarMoveDirection.TOP_BOTTOM) {
            //limit to negative
            if (value > 0.0f) {
                value = 0;
            }
        }

        if (mMoveDirection == BottomBarMoveDirection.TOP_BOTTOM) {
            mCurrentFractionY = value;
        } else {
            mCurrentFractionX = value;
        }

        // Buttons whose direction matches the gesture get the raw value; all others get its
        // magnitude as an alpha scale, e.g. -0.4 becomes 0.4.
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
            BottomBarMoveDirection directionKey = button.getDirectionType();
            if (directionKey == mMoveDirection) {
                button.handleValues(value);
            } else {
                float alphaScale = Math.abs(value);
                button.changeButtonAlpha(alphaScale);
            }
        }

    }


    @Override
    public float getButtonEffectValue() {
        return (mMoveDirection == BottomBarMoveDirection.TOP_BOTTOM) ? mCurrentFractionY : mCurrentFractionX;
    }

    @Override
    public void setMoveDirection(BottomBarMoveDirection bottomBarMoveDirection) {
        this.mMoveDirection = bottomBarMoveDirection;
    }

    @Override
    public BottomBarMoveDirection getMoveDirection() {
        return mMoveDirection;
    }

    @Override
    public void onXMove(View view, float diffX) {
        performXEffect(diffX);
    }

    private void performXEffect(float diffX) {
        mMoveDirection = BottomBarMoveDirection.LEFT_RIGHT;
        mCurrentFractionX = diffX / maxMoveRangeX;
        setButtonEffectValue(mCurrentFractionX);
    }

    @Override
    public void onYFling(View view, FlingEvent flingEvent) {
        // A downward fling cancels. Any other vertical fling selects the skip button, unless an
        // animation is still running.
        if (flingEvent.wasDownFling()) {
            this.reset();
        } else if (mAnimator == null || mAnimator.isRunning() == false) {

            // Set before the animator starts, because onAnimationEnd reports selectedButton.
            selectedButton = mEffectButtonMap.get(BottomBarButtonPosition.SKIP);
            if (selectedButton == null) {
                LOG.w("Effect button for skip is null! Ignoring this button...");
            } else {
                mMoveDirection = BottomBarMoveDirection.TOP_BOTTOM;
                // Duration comes from the fling velocity, the remaining range and the distance
                // already covered; the animation drives this view through the full maxMoveRangeY.
                long time = EffectManagementHelper.calculateFlingTime(flingEvent.velocityY, maxMoveRangeY, flingEvent.distanceY);
                mAnimator = BottomBarAnimated.Factory.createButtonAnimationToTop(this, maxMoveRangeY, time, animationListener);
                mAnimator.start();
            }
        }
    }

    /**
     * Shared by every fling animator: it reports the stored selectedButton, then clears mAnimator
     * so that a later fling can start.
     */
    private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            informListener(selectedButton);
            mAnimator = null;
        }
    };

    /**
     * Calls resetInstant on each mapped button, where reset calls each button's reset.
     */
    public void resetInstant() {
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
            button.resetInstant();
        }
    }


    @Override
    public void reset() {
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
            button.reset();
        }
    }


    @Override
    public void setListener(BottomBarButtonSelectionListener effectButtonSelectionListener) {
        this.mEffectButtonSelectionListener = effectButtonSelectionListener;
    }

    @Override
    public void onXFling(View view, FlingEvent flingEvent) {

        // A left fling picks RIGHT_APP; any other horizontal fling picks LEFT_APP.
        BottomBarButtonPosition positionType = BottomBarButtonPosition.LEFT_APP;
        if (flingEvent.wasLeftFling()) {
            positionType = BottomBarButtonPosition.RIGHT_APP;
        }

        BottomBarButtonView button = mEffectButtonMap.get(positionType);
        if (button == null) {
            LOG.w("Effect button on side : " + positionType + " is null! Ignoring this button...");
        } else {
            mMoveDirection = BottomBarMoveDirection.LEFT_RIGHT;


            // Below Jelly Bean the direction is still set, but no animation starts and nothing is
            // selected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                // selectedButton changes only when no animator runs, so a running animation still
                // reports its own button.
                if (mAnimator == null || mAnimator.isRunning() == false) {
                    selectedButton = button;
                    Animator animator = animateLeftRightFling(flingEvent);
                    animator.start();
                }
            }
        }
    }

    /**
     * Stores the animator in mAnimator so that later flings see it running, and returns it for the
     * caller to start.
     */
    private Animator animateLeftRightFling(FlingEvent flingEvent) {
        long time = EffectManagementHelper.calculateFlingTime(flingEvent.velocityX, maxMoveRangeX, flingEvent.distanceX);
        if (flingEvent.wasLeftFling()) {
            mAnimator = BottomBarAnimated.Factory.createButtonAnimationToLeft(this, maxMoveRangeX, time, animationListener);
        } else {
            mAnimator = BottomBarAnimated.Factory.createButtonAnimationToRight(this, maxMoveRangeX, time, animationListener);
        }

        return mAnimator;
    }


    private void informListener(final BottomBarButtonView button) {
        if (mEffectButtonSelectionListener != null) {
            // Posting defers the callback through the view's message queue, so it runs after the
            // current animation or touch callback returns.
            post(new Runnable() {
                @Override
                public void run() {
                    mEffectButtonSelectionListener.onSelection(button, button.getButtonPosition());
                }
            });
        }
    }

    @Override
    public void onXStop(View view) {
        checkForSelection();
    }

    @Override
    public void onYStop(View view) {
        checkForSelection();
    }

    /**
     * If a button is active-selected it is reported and the buttons are left as they are;
     * otherwise every button is reset.
     */
    private void checkForSelection() {
        boolean selected = findSelectedButton();
        if (!selected) {
            reset();
        }
    }

    /**
     * Reports only the first active button in HashMap iteration order, which is unspecified when
     * several are active.
     */
    protected final boolean findSelectedButton() {
        for (BottomBarButtonView button : mEffectButtonMap.values()) {
            if (button.isActiveSelected()) {
                informListener(button);
                return true;
            }
        }

        return false;
    }


}
