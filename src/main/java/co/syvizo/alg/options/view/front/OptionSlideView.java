/*
 * Draws the front card of an answer option and turns a finger gesture on it into a tap or a slide.
 * The attach overloads fill text and images per option type and take background colours from the
 * front theme; selection swaps these colours while the card is pressed. On DOWN the card records
 * its start margin, time and position, and MOVE shifts its left margin with the finger. On UP it
 * either reports a tap and snaps back, or, once the finger has passed the touch slop, checks
 * whether the card moved far enough, given how long the drag took, to hide itself and report a
 * slide to the registered listener.
 */
package co.syvizo.alg.options.view.front;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.impl.UiOptionBridge;
import co.syvizo.alg.options.impl.UiOptionFlashcard;
import co.syvizo.alg.options.impl.UiOptionMath;
import co.syvizo.alg.options.impl.UiOptionVocab;
import co.syvizo.alg.theme.puzzleview.option.front.FrontTheme;
import co.syvizo.alg.view.MaxWidth;

public class OptionSlideView extends CardView implements ViewTreeObserver.OnGlobalLayoutListener {

    private final static LLog LOG = LLogImpl.getLogger(OptionSlideView.class);

    /**
     * Both colours are filled by applyTheme and swapped by setSelected.
     */
    private int backgroundColor;
    private int selectedBackgroundColor;

    private View frontTextWrapper;
    private TextView frontTextView;

    /**
     * Given the option on attach and started on each tap.
     */
    private OptionViewOverlay tapOverlay;
    private OptionImageWrapper frontImageWrapper;
    private OptionImageWrapper singleImageWrapper;

    /**
     * Also makes the text visible, so every text-based attach shows it.
     */
    private void setFrontText(String text) {
        frontTextView.setText(text);
        frontTextView.setVisibility(VISIBLE);
    }

    private void noImages() {
        frontImageWrapper.setVisibility(GONE);
        singleImageWrapper.setVisibility(GONE);
    }

    /**
     * A flashcard shows only the single image and hides the whole text wrapper.
     */
    public void attach(UiOptionFlashcard option, FrontTheme frontTheme) {
        tapOverlay.set(option);

        singleImageWrapper.attach(option);
        singleImageWrapper.setVisibility(VISIBLE);
        frontTextWrapper.setVisibility(GONE);

        applyTheme(frontTheme);
    }

    /**
     * Math and vocab options show only text, and both image wrappers are hidden.
     */
    public void attach(UiOptionMath option, FrontTheme frontTheme) {
        tapOverlay.set(option);
        setFrontText(option.answer);
        frontTextView.setTextColor(getResources().getColor(frontTheme.textColorResId));

        applyTheme(frontTheme);
        noImages();
    }

    public void attach(UiOptionVocab option, FrontTheme frontTheme) {
        tapOverlay.set(option);

        // Long answers drop to the minimum answer font size, set in pixels because getDimension
        // already returns pixels.
        if (option.exceedsCharLimit()) {
            frontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_answer_min));
        }

        frontTextView.setTextColor(getResources().getColor(frontTheme.textColorResId));

        applyTheme(frontTheme);
        setFrontText(option.answer);
        noImages();
    }

    /**
     * A bridge option shows the front image together with its front text, while the single image
     * stays hidden.
     */
    public void attach(UiOptionBridge option, FrontTheme frontTheme) {
        tapOverlay.set(option);
        frontImageWrapper.attach(option);
        frontImageWrapper.setVisibility(VISIBLE);
        setFrontText(option.frontText);
        frontTextView.setTextColor(getResources().getColor(frontTheme.textColorResId));

        applyTheme(frontTheme);
        singleImageWrapper.setVisibility(GONE);
    }

    private void applyTheme(FrontTheme frontTheme) {
        // Both colours are resolved once here, so setSelected can swap them without the theme.
        selectedBackgroundColor = getResources().getColor(frontTheme.backgroundColorSelectedResId);
        backgroundColor = getResources().getColor(frontTheme.backgroundColorResId);
        setCardBackgroundColor(backgroundColor);
    }

    /**
     * Interface to pump event to group.
     * For detailed doc @see {@link SlideViewStateListener}
     */
    private SlideViewStateListener slideViewStateListener;

    /*
     * Constructs / init methods.
     */
    public OptionSlideView(Context context) {
        super(context);
        init();
    }

    public OptionSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The platform's scaled touch slop, in pixels, decides when a drag stops counting as a
        // tap.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // In portrait, onMeasure passes the width spec through this object, which is built from
        // the puzzle group width.
        maxWidth = new MaxWidth(getResources().getDimensionPixelSize(R.dimen.puzzle_group_width));
    }

    /**
     * Define the interface for classes that instances should
     * instead implement themself and register with the
     * {@link #setSlideViewStateListener(SlideViewStateListener)} method.
     * @param callback Callback that should be called
     */
    public void setSlideViewStateListener(SlideViewStateListener callback) {
        // Only one listener is kept and a later call replaces it; null turns the callbacks off,
        // since every call site checks for null.
        slideViewStateListener = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach; onGlobalLayout unregisters it after its first call, so
        // viewWidth is refreshed once per attach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        frontTextWrapper = ViewGetterUtils.findView(this, R.id.option_front_text_wrapper, View.class);
        frontTextView = ViewGetterUtils.findView(this, R.id.option_front_text, TextView.class);
        frontImageWrapper = ViewGetterUtils.findView(this, R.id.option_front_image, OptionImageWrapper.class);
        singleImageWrapper = ViewGetterUtils.findView(this, R.id.option_single_image, OptionImageWrapper.class);
        tapOverlay = ViewGetterUtils.findView(this, R.id.option_slideToAnswerOverlay, OptionViewOverlay.class);

        // Outside the layout editor both image wrappers start hidden until an attach shows the one
        // it needs.
        if (!isInEditMode()) {
            frontImageWrapper.setVisibility(GONE);
            singleImageWrapper.setVisibility(GONE);
        }
    }

    @Override
    public void onGlobalLayout() {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        View parent = (View) getParent();
        // The slide threshold is measured against the parent's width when there is a parent; until
        // this runs, viewWidth stays 0, so any nonzero left counts as past the margin.
        viewWidth = (parent != null) ? parent.getMeasuredWidth() : getMeasuredWidth();
    }

    /**
     * @param x - the x coordinate in current displays dimension
     * @param y - the y coordinate in current displays dimension
     * @return true if coordinates are over the content
     */
    public boolean isInContentBounds(float x, float y) {
        Rect hitRect = new Rect();
        // getHitRect gives the card's bounds in its parent's coordinates, so x and y must be in
        // that parent's coordinate space.
        getHitRect(hitRect);
        return hitRect.contains((int) x, (int) y);
    }

    /*
     * Member variables
     */
    private int oldX;
    /**
     * Finger position minus the start margin, so rawX minus offsetX is the margin that keeps the
     * finger on the same spot of the card.
     */
    private float offsetX;
    private float touchSlopXCheckValue;
    /**
     * Set once the finger leaves the touch slop; UP then treats the gesture as a slide rather than
     * a tap.
     */
    private boolean mIgnoreTap;
    /**
     * Width used for the slide thresholds, taken in onGlobalLayout.
     */
    private int viewWidth;
    private int moved;
    private int mTouchSlop;
    /**
     * Stays -1 until the first DOWN fixes the layout width to the measured width.
     */
    private int answerContentWidth = -1;
    private MaxWidth maxWidth;
    /**
     * Time of DOWN; the slide threshold shrinks as time passes from it.
     */
    private long touchTime;
    /**
     * Direction of the latest MOVE, reported when a slide completes.
     */
    private OptionInteraction.Type interactionType;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Hidden or disabled cards return false and let the event go elsewhere.
        if (isShown() && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchActionDown(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchActionMove(event);
                    break;

                case MotionEvent.ACTION_UP:
                    touchActionUp(event);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // On CANCEL the card is deselected and snaps back to its start margin, and false is returned.
                    setSelected(false);
                    updatePosition(oldX);
                    return result;

                default:
                    break;
            }
            result = true;
        }
        return result;
    }

    public void touchActionUp(MotionEvent event) {
        setSelected(false);

        // A tap needs the finger to stay within the slop for the whole gesture; one move beyond it
        // makes the gesture a slide even if the finger comes back.
        if (mIgnoreTap) {
            slided();
        } else {
            mIgnoreTap = false;
            // A tap runs the overlay, reports the tap and returns the card to where the gesture
            // began.
            tapOverlay.start();

            if (null != slideViewStateListener) {
                slideViewStateListener.stateTapped(event);
            }

            updatePosition(oldX);
        }
    }

    private void slided() {
        LOG.v("slided() | " + getClass().getSimpleName() + ".interactionType == " + interactionType);

        // getLeft is the laid-out position, which follows the margin from the last MOVE once
        // layout has run.
        if (intersectSideMargin(getLeft())) {
            // A completed slide hides and disables the card, so it takes no further touches until
            // it is enabled again.
            setVisibility(View.GONE);
            setEnabled(false);

            if (null != slideViewStateListener) {
                slideViewStateListener.stateSlided(interactionType);
            }
        } else {
            updatePosition(oldX);
        }
    }

    private boolean intersectSideMargin(int currentLeft) {
        float marginInPercent = calculateMarginInPercent();
        // Example with viewWidth 1000 and margin 0.45: the bounds are 450 and 550 and
        // intersectMark is 500, so a left of -60 gives 440 and counts, while a left of 40 gives
        // 540 and the card snaps back.
        float leftSideMargin = viewWidth * marginInPercent;
        float rightSideMargin = viewWidth - leftSideMargin;

        // Integer division: a width of 999 gives 499.
        float intersectMark = viewWidth / 2;

        return leftSideMargin > (currentLeft + intersectMark) ||
                rightSideMargin < (currentLeft + intersectMark);
    }

    private float calculateMarginInPercent() {
        long touchDuration = System.currentTimeMillis() - touchTime;

        // The margin shrinks from 45% towards 0 over 2 seconds (2000ms),
        // but never drops below 0.1 (10%).

        double durationPercent = touchDuration / 2000d;

        float maxLimit = .45f;

        // After 1000 ms the margin is 0.45 - 0.225 = 0.225; from about 1556 ms on it would fall
        // below 0.1, so the clamp holds it there.
        float marginInPercent = (float) (maxLimit * durationPercent);
        marginInPercent = maxLimit - marginInPercent;

        if (marginInPercent < 0.1f) {
            marginInPercent = 0.1f;
        }

        return marginInPercent;
    }

    public void touchActionMove(MotionEvent event) {
        // Example: DOWN at raw x 300 with a start margin of 20 gives offsetX 280; a MOVE to 350
        // gives moved 70, so the margin becomes 70 and the type is slidedRight.
        moved = (int) (event.getRawX() - offsetX);
        // The direction follows the sign of the new margin, not its change since DOWN.
        interactionType = moved > 0 ? OptionInteraction.Type.slidedRight : OptionInteraction.Type.slidedLeft;

        // Slop is measured from the DOWN position in raw screen pixels.
        if (Math.abs(event.getRawX() - touchSlopXCheckValue) > mTouchSlop) {
            mIgnoreTap = true;
        }

        updatePosition(moved);
    }

    private void updatePosition(int left) {
        // Hidden cards, such as one that has already slid away, are not moved.
        if (OptionSlideView.this.isShown()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.leftMargin = left;
            setLayoutParams(layoutParams);
        }
    }

    public void touchActionDown(MotionEvent event) {
        mIgnoreTap = false; // set default
        setSelected(true);
        touchTime = System.currentTimeMillis();
        touchSlopXCheckValue = event.getRawX();

        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        // oldX is where UP and CANCEL return the card.
        oldX = lParams.leftMargin;
        offsetX = (int) (event.getRawX() - lParams.leftMargin);

        // Fixing the width on the first DOWN keeps the card at its measured width while its left
        // margin changes.
        if (answerContentWidth < 0) {
            answerContentWidth = getMeasuredWidth();
            lParams.width = answerContentWidth;
            setLayoutParams(lParams);
        }

        if (null != slideViewStateListener) {
            slideViewStateListener.stateTouched(event);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection only drives the pressed colour: DOWN selects, and UP and CANCEL deselect.
        setCardBackgroundColor(selected ? selectedBackgroundColor : backgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // limit the width in portrait only
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthMeasureSpec = maxWidth.adjustMeasuredWidth(widthMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Interface definition for a callback to be invoked especially in
     * {@link OptionSlideView} view cycle
     *
     * @see {@link #setSlideViewStateListener(SlideViewStateListener)}
     * @see {@link #attach(UiOptionBridge, FrontTheme)}
     */
    public interface SlideViewStateListener {

        /**
         * A {@link MotionEvent#ACTION_UP} pointer spotted on the view
         * where on of the {@link OptionSlideView.SlideViewStateListener} methods inherit.
         *
         * @param event The motion event that spotted.
         * See {@link MotionEvent#getRawX()} getRawY()} to get the pointer coordinates
         */
        void stateTapped(MotionEvent event);

        /**
         * A {@link MotionEvent#ACTION_DOWN} pointer spotted on the view
         * where on of the {@link OptionSlideView.SlideViewStateListener} methods inherit.
         *
         * @param event The motion event that spotted.
         * See {@link MotionEvent#getRawX()} getRawY()} to get the pointer coordinates
         */
        void stateTouched(MotionEvent event);

        /**
         * A {@link MotionEvent#ACTION_MOVE} pointer spotted to slide away the view
         */
        void stateSlided(OptionInteraction.Type interactionType);

    }


}
