/*
 * Hosts two launch icons pinned to the bottom left and bottom right corners and turns vertical
 * gestures on them into selections. One touch listener feeds each icon's events to a
 * GestureDetector and to its own drag handling, which turns them into taps, drags, swipes and
 * flings. A drag moves the touched icon up and fades the other icon. A swipe, fling or activating
 * tap flies the icon up, then a posted runnable reports its Quicklaunch to the select listener and
 * bounces it back down. All fly and fall animations share one AnimatorSet, so a new one starts
 * only when none is running, and the icons stay hidden until attachQuicklaunch supplies their
 * data.
 */
package co.syvizo.modules.puzzle.bottombar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.database.model.Quicklaunch;
import co.syvizo.modules.lockscreen.views.HintTextView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButton;
import co.syvizo.modules.puzzle.bottombar.interfaces.IMoveableButtonProvider;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.IQuicklaunchSelectListener;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchPosition;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class QuicklaunchOverlay extends FrameLayout implements IMoveableButtonProvider {

    private static final LLog LOG = LLog.getLogger(QuicklaunchOverlay.class);

    /**
     * Upward offset in pixels for the short hop played on a tap; negative translationY moves the
     * icon up.
     */
    private static final float FAKE_ANIMATION_RANGE = -150f;
    /**
     * Drawable alpha on the 0 to 255 scale given to the other icon while one flies away, about 35
     * percent opacity.
     */
    private static final int TARGET_ICON_ALPHA = 89;

    /**
     * Set in onSizeChanged, so it is zero until the first layout; a full fly-away moves an icon by
     * minus this value and drag fading divides by it.
     */
    private int mViewHeight;
    /**
     * Shared by both icons; animateFlyAway and animateFallBack do nothing while it runs, and
     * onDetachedFromWindow cancels it and sets it to null.
     */
    private AnimatorSet mViewAnimator;
    private AnimatorSet mButtonMoveAnimator;
    /**
     * Filled in init with two entries, LEFT_CENTER and RIGHT_CENTER, each keyed by the same value
     * stored as that icon's tag.
     */
    private Map<QuicklaunchPosition, QuicklaunchImageView> positionImageViewMap;
    private IQuicklaunchSelectListener mQuicklaunchListener;
    private HintTextView mHintTextView;
    private QuicklaunchTouchListener listener;
    /**
     * When false, a tap only shows the hint and hops the icon without selecting it.
     */
    private boolean shouldActivateOnTap;
    /**
     * Last runnable posted after a fly-away, kept so that a newer one or detaching can remove it
     * before it runs.
     */
    private Runnable startRunnable;
    private boolean isActive;

    /**
     * Every constructor ends in init, so both icons exist whichever way the view is created or
     * inflated.
     */
    public QuicklaunchOverlay(Context context) {
        super(context);
        init();
    }

    public QuicklaunchOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuicklaunchOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QuicklaunchOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Only the two positions created in init have an icon; any other position gets null from the
     * map and the next call throws a NullPointerException.
     */
    public void attachQuicklaunch(Quicklaunch uiData) {
        QuicklaunchImageView quicklaunchImageView = positionImageViewMap.get(uiData.getPosition());
        quicklaunchImageView.attachUiData(uiData);
        quicklaunchImageView.setVisibility(VISIBLE);
    }

    /**
     * Resolves the icon from the view's tag and passes the Quicklaunch last attached to it to the
     * listener; an untagged view or a missing listener is only logged.
     */
    private void informListener(View view) {
        final QuicklaunchPosition position = extractPosition(view);
        if (position == QuicklaunchPosition.UNKNOWN) {
            LOG.e("Shortcut position is unknown! Can't inform listener.");
        } else if (mQuicklaunchListener != null) {
            QuicklaunchImageView quicklaunchImageView = positionImageViewMap.get(position);
            Quicklaunch uiData = quicklaunchImageView.getQuicklaunchUiData();
            mQuicklaunchListener.onQuicklaunchSelection(uiData);
        } else {
            LOG.e("No Quicklauncher listener was set!");
        }
    }

    /**
     * The overlay starts GONE, and the touch listener must exist before the two init helpers run,
     * because they attach it to each icon.
     */
    private void init() {
        this.setVisibility(GONE);
        this.mViewAnimator = new AnimatorSet();
        this.positionImageViewMap = new HashMap<>();
        this.shouldActivateOnTap = false;

        final int maxMarginOffset = getResources()
                .getDimensionPixelSize(R.dimen
                        .lockscreen_quicklauncher_icon_margin);
        final int iconHeightWidth = getResources().getDimensionPixelSize(R.dimen
                .custom_shortcut_height_width);
        final int margin = getResources().getDimensionPixelSize(R.dimen.v4_default_half_margin);

        listener = new QuicklaunchTouchListener(getContext());

        // Left is added before right, so the left icon is child 0 and the right icon is child 1.
        initLeftCenterQuicklaunch(iconHeightWidth, margin, maxMarginOffset);
        initRightCenterQuicklaunch(iconHeightWidth, margin, maxMarginOffset);
    }

    /**
     * Makes a square icon pinned to the bottom right, inset from the right edge by the half margin
     * plus the icon margin; the layout editor shows a plus icon, while at run time the icon stays
     * GONE until attachQuicklaunch.
     */
    private void initRightCenterQuicklaunch(int iconHeightWidth, int margin, int maxMarginOffset) {
        QuicklaunchImageView quicklaunchImageView = new QuicklaunchImageView(getContext());
        LayoutParams lp = new LayoutParams(iconHeightWidth, iconHeightWidth);
        if (isInEditMode()) {
            quicklaunchImageView.setImageResource(R.drawable.i247_plus_circle_36dp);
        } else {
            quicklaunchImageView.setVisibility(GONE);
        }
        quicklaunchImageView.setOnTouchListener(listener);
        // extractPosition later maps a touched view back to its map entry through this tag, so it
        // must match the key put below.
        quicklaunchImageView.setTag(QuicklaunchPosition.RIGHT_CENTER);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.rightMargin = margin + maxMarginOffset;
        lp.bottomMargin = margin;
        addView(quicklaunchImageView, lp);
        positionImageViewMap.put(QuicklaunchPosition.RIGHT_CENTER, quicklaunchImageView);
    }

    /**
     * Mirror of initRightCenterQuicklaunch for the bottom left corner, with the inset applied to
     * the left margin.
     */
    private void initLeftCenterQuicklaunch(int iconHeightWidth, int margin, int maxMarginOffset) {
        QuicklaunchImageView quicklaunchImageView = new QuicklaunchImageView(getContext());
        LayoutParams lp = new LayoutParams(iconHeightWidth, iconHeightWidth);
        if (isInEditMode()) {
            quicklaunchImageView.setImageResource(R.drawable.i247_plus_circle_36dp);
        } else {
            quicklaunchImageView.setVisibility(GONE);
        }
        quicklaunchImageView.setTag(QuicklaunchPosition.LEFT_CENTER);
        quicklaunchImageView.setOnTouchListener(listener);
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.leftMargin = margin + maxMarginOffset;
        lp.bottomMargin = margin;
        addView(quicklaunchImageView, lp);
        positionImageViewMap.put(QuicklaunchPosition.LEFT_CENTER, quicklaunchImageView);
    }

    /**
     * A slow drag past the activation range flies the icon to minus the overlay height over 500 ms
     * and selects it.
     */
    private void onQuicklaunchSimpleSwiped(View view) {
        animateFlyAway(view, 500, -mViewHeight, true);
    }

    private void onQuicklaunchTap(View view) {
        if (!shouldActivateOnTap) {
            if (this.mHintTextView != null) {
                this.mHintTextView.setHintText(getContext().getString(R.string.s739_lockscreen_bottom_quicklaunch_hint));
            } else {
                LOG.e("hintTextListener is null!");
            }
        }
        // With shouldActivateOnTap false, the hop ends without informing the listener and the icon
        // then falls back.
        animateFlyAway(view, 500, FAKE_ANIMATION_RANGE, shouldActivateOnTap);
    }

    private void onQuicklaunchFling(View view, float velocityY) {
        startFlingAnimation(view, velocityY, true);
    }

    private void onQuicklaunchRelease(View view) {
        animateFallBack(view, 0);
    }

    /**
     * Duration in ms is velocity divided by the distance still to travel, clamped to 100 to 500.
     * Example: with height 600 and the icon at -100, velocity 3000 gives 3000 / 500 = 6, raised to
     * 100 ms; velocity 300000 gives 600, lowered to 500.
     */
    private void startFlingAnimation(View view, float velocityY, boolean startAfterFlingEnds) {
        float ratio = velocityY / (mViewHeight - Math.abs(view.getTranslationY()));
        long duration = (long) ratio;
        duration = Math.max(duration, 100);
        duration = Math.min(duration, 500);
        animateFlyAway(view, duration, -mViewHeight, startAfterFlingEnds);
    }

    /**
     * Dims every icon except the moving one, then animates translationY to the target with an
     * overshoot and hands over to onSelectionAnimationEnds when the translation ends. While the
     * shared animator is running the call is dropped, so a gesture during another animation has no
     * effect.
     */
    private void animateFlyAway(final View view, long duration, float targetTranslation, final boolean startOnSelection) {
        if (mViewAnimator == null || !mViewAnimator.isRunning()) {
            for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> entry : positionImageViewMap.entrySet()) {
                if (entry.getKey() != extractPosition(view)) {
                    Drawable drawable = entry.getValue().getDrawable();
                    if (drawable != null) {
                        drawable.setAlpha(TARGET_ICON_ALPHA);
                    }
                }
            }
            ValueAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    targetTranslation);
            translationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onSelectionAnimationEnds(view, startOnSelection);
                }
            });
            translationAnimator.setInterpolator(new OvershootInterpolator());
            mViewAnimator = new AnimatorSet();
            mViewAnimator.play(translationAnimator);
            mViewAnimator.setDuration(duration);
            mViewAnimator.start();
        }
    }

    /**
     * Removes the previously stored runnable from this view and posts a new one. Selection and the
     * 250 ms delayed fall back therefore run after the current animation callback has returned.
     */
    private void onSelectionAnimationEnds(final View view, final boolean startOnSelection) {
        view.removeCallbacks(startRunnable);
        startRunnable = new Runnable() {
            @Override
            public void run() {
                if (startOnSelection) {
                    informListener(view);
                }
                animateFallBack(view, 250);
            }
        };
        view.post(startRunnable);
    }

    /**
     * Fades the other icon linearly with drag distance. Example: height 600 and translate -300
     * give percent 0.5, so alpha is 255 - 127.5, truncated to 127.
     */
    private void onQuicklaunchMoving(final View view, float newTranslate) {
        QuicklaunchPosition currentPosition = extractPosition(view);
        float percent = Math.abs(newTranslate) / mViewHeight;
        for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> entry : positionImageViewMap.entrySet()) {
            if (entry.getKey() != currentPosition) {
                int newAlpha = (int) (255 - 255 * percent);
                Drawable drawable = entry.getValue().getDrawable();
                if (drawable != null) {
                    drawable.setAlpha(newAlpha);
                }
            }
        }
    }

    /**
     * Bounces translationY back to 0 over 500 ms after startDelay and restores full alpha on the
     * other icons at the end; like animateFlyAway, it is skipped while the shared animator runs.
     */
    private void animateFallBack(final View view, long startDelay) {
        if (mViewAnimator == null || !mViewAnimator.isRunning()) {
            ValueAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f);
            translationAnimator.setInterpolator(new BounceInterpolator());
            translationAnimator.setDuration(500);
            mViewAnimator = new AnimatorSet();
            mViewAnimator.play(translationAnimator);
            mViewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> entry : positionImageViewMap.entrySet()) {
                        if (entry.getKey() != extractPosition(view)) {
                            Drawable drawable = entry.getValue().getDrawable();
                            if (drawable != null) {
                                drawable.setAlpha(255);
                            }
                        }
                    }
                }
            });
            mViewAnimator.setStartDelay(startDelay);
            mViewAnimator.start();
        }
    }

    /**
     * Reads the QuicklaunchPosition set as the tag in init; any other tag, or none, is logged and
     * gives UNKNOWN.
     */
    private QuicklaunchPosition extractPosition(View view) {
        QuicklaunchPosition position;
        if (view.getTag() instanceof QuicklaunchPosition) {
            position = (QuicklaunchPosition) view.getTag();
        } else {
            LOG.e("Unknown Tag found, You have to set a Tag to identify the quicklaunch!");
            position = QuicklaunchPosition.UNKNOWN;
        }
        return position;
    }

    public void setQuicklaunchSelectListener(IQuicklaunchSelectListener mCustomShortCutListener) {
        this.mQuicklaunchListener = mCustomShortCutListener;
    }


    public void setActivateOnTap(boolean activateOnTap) {
        this.shouldActivateOnTap = activateOnTap;
    }

    public void setHintTextView(HintTextView hintTextListener) {
        this.mHintTextView = hintTextListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the fly-away distance and the fade scale in step with the overlay's current
        // height.
        mViewHeight = h;
    }

    /**
     * Disabling also dims the whole overlay to 35 percent, and the touch listener checks this
     * enabled state before it handles any event.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            this.setAlpha(0.35f);
        } else {
            this.setAlpha(1f);
        }
    }

    /**
     * Pending runnables were posted on the icons, not on the overlay, so each child is cleared.
     * Setting the animator to null lets the animate methods treat it as idle.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (startRunnable != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).removeCallbacks(startRunnable);
            }
        }

        if (mViewAnimator != null) {
            mViewAnimator.cancel();
            mViewAnimator = null;
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns only the icons currently shown, left before right; LinkedHashSet keeps that
     * insertion order.
     */
    @Override
    public Set<IMoveableButton> getOrderedMoveableButtons() {
        Set<IMoveableButton> buttons = new LinkedHashSet<>();

        QuicklaunchImageView quicklaunchImageView = positionImageViewMap.get(QuicklaunchPosition.LEFT_CENTER);
        if (quicklaunchImageView != null && quicklaunchImageView.isShown()) {
            buttons.add(quicklaunchImageView);
        }

        quicklaunchImageView = positionImageViewMap.get(QuicklaunchPosition.RIGHT_CENTER);
        if (quicklaunchImageView != null && quicklaunchImageView.isShown()) {
            buttons.add(quicklaunchImageView);
        }

        return buttons;
    }

    /**
     * One instance serves both icons. onTouch records the touched view, the GestureDetector
     * handles down, single taps and flings, and events it does not consume go to
     * handleSimpleTouchEvent for drags and releases.
     */
    private class QuicklaunchTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        /**
         * A fling needs more than 25 px of travel and more than 1500 px per second of vertical
         * speed.
         */
        private static final int SWIPE_THRESHOLD = 25;
        /**
         * Drag distances on release in raw pixels: under TAP_INDICATOR_RANGE counts as a tap, over
         * ACTIVATION_INDICATOR_RANGE as a swipe, and in between the icon falls back.
         */
        private static final float TAP_INDICATOR_RANGE = 25f;
        private static final int SWIPE_VELOCITY_THRESHOLD = 1500;
        private static final float ACTIVATION_INDICATOR_RANGE = 250f;
        private final GestureDetector mGestureDetector;
        /**
         * Raw screen Y at the down event; raw coordinates are used because the touched icon itself
         * moves, which would shift view-local coordinates.
         */
        private float mStartY;
        /**
         * Last icon touched, shared by all callbacks of the current gesture.
         */
        private View mTouchedView;

        private QuicklaunchTouchListener(Context context) {
            mGestureDetector = new GestureDetector(context, this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // isEnabled here is the overlay's own state. Returning false while disabled leaves
            // events unconsumed, and returning true otherwise keeps the rest of the gesture
            // coming.
            if(!isEnabled()) {
                return false;
            }
            mTouchedView = v;
            // GestureDetector returns the result of onDown, onSingleTapUp or onFling for events it
            // recognises; moves and plain releases come back false and fall through.
            boolean result = mGestureDetector.onTouchEvent(event);
            if (!result) {
                handleSimpleTouchEvent(event);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The true return keeps ACTION_DOWN away from handleSimpleTouchEvent.
            mStartY = e.getRawY();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onQuicklaunchTap(mTouchedView);
            return true;
        }

        private void handleSimpleTouchEvent(MotionEvent event) {
            if (mTouchedView != null) {
                float newTranslate;
                // Example: start 800 and current 900 give diffY 100, clamped to 0 on a move;
                // current 650 gives -150, lifting the icon 150 px.
                float diffY = event.getRawY() - mStartY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        newTranslate = diffY;
                        if (newTranslate > 0) {
                            newTranslate = 0;
                        }
                        mTouchedView.setTranslationY(newTranslate);
                        onQuicklaunchMoving(mTouchedView, newTranslate);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example on release: diffY -20 is a tap, -300 is a swipe and -100 is a
                        // fall back.
                        if (Math.abs(diffY) < TAP_INDICATOR_RANGE) {
                            onQuicklaunchTap(mTouchedView);
                        } else if (Math.abs(diffY) > ACTIVATION_INDICATOR_RANGE) {
                            onQuicklaunchSimpleSwiped(mTouchedView);
                        } else {
                            onQuicklaunchRelease(mTouchedView);
                        }
                        break;
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent firstMotionEvent, MotionEvent lastMotionEvent, float velocityX,
                               float velocityY) {
            // Returning false lets a release that is no fling fall through to
            // handleSimpleTouchEvent.
            boolean result = false;
            try {
                //moving downwards
                if (velocityY > 0) {
                    onQuicklaunchRelease(mTouchedView);
                    result = true;
                }

                //moved far and fast enough
                float diffY = lastMotionEvent.getRawY() - firstMotionEvent.getRawY();
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    onQuicklaunchFling(mTouchedView, Math.abs(velocityY));
                    result = true;
                }
            } catch (Exception exception) {
                // The exception is printed and the result set so far is returned, so nothing is
                // consumed if no case matched.
                exception.printStackTrace();
            }
            return result;
        }
    }
}
