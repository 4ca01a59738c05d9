/*
 * Turns an option card into something the user either taps or drags sideways to answer.
 * onFinishInflate looks up the child views, and an attach overload for each option type fills in
 * the text, images and overlay and lets the gradient background bind to the option. Touches run
 * down, then move, then up. Down records the start x and the time. Move translates the card by the
 * finger's offset and drives the gradient and the flashcard tint. Up calls slided or tapped,
 * depending on whether the finger went past the touch slop. The OptionMove built in onLayout
 * judges whether a drag counts as an answer, and an optional listener hears each state change.
 */
package co.syvizo.m.alg.options.view.front;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.options.OptionInteractionType;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.options.impl.UiOptionGetPremium;
import co.syvizo.m.alg.options.impl.UiOptionInBubbles;
import co.syvizo.m.alg.options.impl.UiOptionMath;
import co.syvizo.m.alg.options.impl.UiOptionShare;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.options.view.data.OptionMove;
import co.syvizo.m.alg.view.MaxWidth;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Controlls an solvable option (in puzzle) by touch.
 *
 * So implementing onTouchEvent() we take care about handling the touch events
 * as evaluation method whever the element was slided as answer or tapped showing infos about the option.
 */
public class OptionSlideView extends CardView
{
    private static final LLog LOG = LLogImpl.getLogger(OptionSlideView.class, true);
    /**
     * A drag over 80% of the measured width counts as full progress 1 for the gradient and the
     * tint.
     */
    private static final float MAX_WIDTH_PERC = 0.8f;
    /**
     * System distance in pixels a finger may move before the gesture stops counting as a tap.
     */
    private final int mTouchSlop;

    /**
     * Will be evaluated during onMeasure. <br>
     * If option is out of this bound the view will shrink down to the values.
     */
    private final MaxWidth maxWidth;
    /**
     * Widens the rect given to OptionMove on both sides, which raises its half-width threshold.
     */
    private final int margin;

    /**
     * View for simple text used by {@link UiOptionMath} etc.
     */
    private View frontTextWrapper;
    private TextView frontTextView;
    private OptionImageWrapper frontImageWrapper;

    /**
     * Wrapper for 1 ImageView.
     */
    private OptionImageWrapper singleImageWrapper;

    /**
     * Background gradient drawer.
     */
    private OptionSlideGradientBackground gradientBg;

    /*************************
     * Overlay View
     ************************/

    /**
     * Adds a overlay to the view for demoing slide to answer interaction.<br>
     * Will be set by {@link #onFinishInflate()}
     */
    private OptionViewOverlay tapOverlay;

    /*************************
     * Touch Actions
     ***********************/
    private SlideViewStateListener slideViewStateListener;
    /**
     * Set on every move from the sign of the offset. The last value is what the listener gets when
     * the card is slided.
     */
    private OptionInteractionType interactionType;
    /**
     * Created on the first changed layout. touchActionDown calls it, so layout must have run
     * before the first touch.
     */
    private OptionMove moveInterpreter;

    /**
     * If we recognize have moved over {@link #mTouchSlop} distance we ignore calling {@link #tapped(MotionEvent)}.
     */
    private boolean mIgnoreTap;
    /**
     * Both are set to the same raw x on touch down. One is used for the slop check, the other for
     * the translation offset.
     */
    private float touchSlopXCheckValue;
    private float firstTouchX;

    public OptionSlideView(Context context)
    {
        this(context, null, 0);
    }

    public OptionSlideView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OptionSlideView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.maxWidth = new MaxWidth(getResources().getDimensionPixelSize(R.dimen.puzzle_group_width));
        margin = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);
    }

    private void adjustFeatures(UiOptionBase bridge)
    {
        gradientBg.bind(bridge);
    }

    private void noImages()
    {
        frontImageWrapper.setVisibility(GONE);
        singleImageWrapper.setVisibility(GONE);
    }

    private void setFrontText(String text)
    {
        frontTextView.setText(text);
        frontTextView.setVisibility(VISIBLE);
    }

    /**
     * Will be called if view was actually slided (not just tapped)
     */
    private void slided()
    {
        LOG.v("slided() | " + this.getClass().getSimpleName() + ".interactionType == " + interactionType);

        // OptionMove compares the current translation with its time-scaled threshold; see the
        // example there.
        boolean wasSlided = moveInterpreter.wasSlided(getTranslationX());

        if(wasSlided)
        {
            // A slided card is hidden and disabled, so onTouchEvent ignores any further touches on
            // it.
            setVisibility(View.GONE);
            setEnabled(false);

            if(slideViewStateListener != null) slideViewStateListener.stateSlided(interactionType);
        }
        else
        {
            if(slideViewStateListener != null) slideViewStateListener.stateSlideStopped();

            // A drag that falls short snaps back within 50 ms and clears the gradient.
            animate().translationX(0f).setDuration(50).start();
            gradientBg.removeGradient();
        }
    }

    /**
     * Will be called by {@link #touchActionUp(MotionEvent)} if view was not slided.
     */
    private void tapped(MotionEvent event)
    {
        mIgnoreTap = false;
        tapOverlay.start();

        if(slideViewStateListener != null) slideViewStateListener.stateTapped();
        // Resets any small translation built up while the finger stayed within the slop.
        updatePosition(0f);
    }

    private void updatePosition(float newXPos)
    {
        // Translation is applied only while this view and all its ancestors are visible.
        if (isShown())
        {
            setTranslationX(newXPos);
        }
    }

    public void attach(UiOptionBridge bridge)
    {
        LOG.v("bind");
        // A bridge that was already solved hides the card and binds nothing else.
        if (bridge.wasSolveInteraction())
        {
            setVisibility(GONE);
            return;
        }

        setFrontText(bridge.frontText);
        tapOverlay.set(bridge);
        frontImageWrapper.attach(bridge);
        frontImageWrapper.setVisibility(VISIBLE);
        singleImageWrapper.setVisibility(GONE);

        adjustFeatures(bridge);
    }

    public void attach(UiOptionFlashcard flashcard)
    {
        LOG.v("bind");
        tapOverlay.set(flashcard);
        singleImageWrapper.attach(flashcard);
        singleImageWrapper.setVisibility(VISIBLE);
        // Flashcards show only the single image, so the text wrapper is hidden.
        frontTextWrapper.setVisibility(GONE);

        adjustFeatures(flashcard);
    }

    public void attach(UiOptionGetPremium getPremium)
    {
        LOG.v("bind");
        setFrontText(getPremium.frontText);
        tapOverlay.set(getPremium);
        noImages();

        adjustFeatures(getPremium);
    }

    public void attach(UiOptionInBubbles inBubbles)
    {
        LOG.v("bind");
        setFrontText(inBubbles.frontText);
        tapOverlay.set(inBubbles);
        // The gradient background is not rebound here, so it keeps whatever the last bind set, or
        // its defaults with both gradients on.
        frontImageWrapper.attach(inBubbles);
        frontImageWrapper.setVisibility(VISIBLE);
    }

    public void attach(UiOptionMath mathOption)
    {
        LOG.v("bind");
        if (mathOption.wasSolveInteraction())
        {
            setVisibility(GONE);
            return;
        }

        setFrontText(mathOption.answer);
        tapOverlay.set(mathOption);
        noImages();

        adjustFeatures(mathOption);
    }

    public void attach(UiOptionShare share)
    {
        LOG.v("bind");
        if (share.wasSolveInteraction())
        {
            setVisibility(GONE);
            return;
        }

        // Share cards use white text on a light teal card with a fixed unlock label instead of
        // option text.
        frontTextView.setTextColor(getResources().getColor(R.color.white_v4));
        int colorPrimary = getResources().getColor(R.color.teal_light_v4);

        setFrontText(getResources().getString(R.string.unlock_more_options));
        setCardBackgroundColor(colorPrimary);

        tapOverlay.set(share);
        singleImageWrapper.setVisibility(GONE);
        adjustFeatures(share);
    }

    public void attach(UiOptionVocab vocabOption)
    {
        LOG.v("bind");
        if (vocabOption.wasSolveInteraction())
        {
            setVisibility(GONE);
            return;
        }

        setFrontText(vocabOption.answer);
        tapOverlay.set(vocabOption);
        noImages();

        adjustFeatures(vocabOption);
    }

    /**
     * Use this method to determine if a x,y coordinate is part of the view
     * @return true if x,y coordinate is part if the view.
     */
    public boolean isInContentBounds(float x, float y)
    {
        // getHitRect gives the bounds in the parent's coordinates, so x and y must be in that
        // frame too.
        Rect rect = new Rect();
        this.getHitRect(rect);
        boolean result = rect.contains((int) x, (int) y);

        if (result)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        frontTextWrapper = ViewGetterUtils.findView(this, R.id.option_front_text_wrapper, View.class);
        frontTextView = ViewGetterUtils.findView(this, R.id.option_front_text, TextView.class);
        frontImageWrapper = ViewGetterUtils.findView(this, R.id.option_front_image, OptionImageWrapper.class);
        singleImageWrapper = ViewGetterUtils.findView(this, R.id.option_single_image, OptionImageWrapper.class);
        tapOverlay = ViewGetterUtils.findView(this, R.id.option_slideToAnswerOverlay, OptionViewOverlay.class);
        gradientBg = ViewGetterUtils.findView(this, R.id.option_gradient_background, OptionSlideGradientBackground.class);

        if(isInEditMode() == false)
        {
            frontImageWrapper.setVisibility(GONE);
            singleImageWrapper.setVisibility(GONE);
        }

        gradientBg.removeGradient();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Example: left 16, right 416 and margin 16 give a 0..432 rect, 432 px wide, for
        // OptionMove.
        int left_adj = left - margin;
        int right_adj = right + margin;

        if (changed)
        {
            // The interpreter is built once; later changed layouts update its rect only when the
            // widened width differs.
            if(moveInterpreter == null)
            {
                moveInterpreter = new OptionMove(new Rect(left_adj, top, right_adj, bottom));
            }

            if(moveInterpreter.needsUpdate(left_adj, right_adj))
            {
                moveInterpreter.setRectBound(left_adj, top, right_adj, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MaxWidth adjusts the width spec before CardView measures, so the card cannot grow past
        // the puzzle group width.
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Hidden or disabled cards return false, so they do not consume touches.
        if(isShown() == false)
        {
            return false;
        }

        if(isEnabled() == false)
        {
            return false;
        }

        // Raw screen x is used because the card's own translation would shift view-relative
        // coordinates between events.
        final float xPosCurrent = event.getRawX();

        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                touchActionDown(xPosCurrent, event);
                break;

            case MotionEvent.ACTION_UP:
                touchActionUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                touchActionMove(xPosCurrent);
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture deselects the card and snaps it back, reporting the event as
                // not handled.
                setSelected(false);
                updatePosition(0f);
                return false;

            default:
                break;
        }

        return true;
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
    }

    public void setSlideViewStateListener(SlideViewStateListener slideViewStateListener)
    {
        this.slideViewStateListener = slideViewStateListener;
    }

    public void startAdviceAnimation()
    {
        tapOverlay.start();
    }

    public void touchActionDown(float xPosCurrent, MotionEvent event)
    {
        // Stops any running snap-back so the new drag starts from the current position.
        clearAnimation();
        // Starts the hold timer that raises OptionMove's slide threshold the longer the press
        // lasts.
        moveInterpreter.setTouchTime(System.currentTimeMillis());
        setSelected(true);
        mIgnoreTap = false;

        touchSlopXCheckValue = xPosCurrent;
        firstTouchX = xPosCurrent;

        if(slideViewStateListener != null) slideViewStateListener.stateTouched();
    }

    public void touchActionMove(float xPosCurrent)
    {
        tapOverlay.forceStop();
        // Example: first touch at 100 and current at 160 give delta 60, which is SLIDED_RIGHT. A
        // delta of 0 or less counts as SLIDED_LEFT.
        int delta = (int) (xPosCurrent - firstTouchX);

        interactionType = (delta > 0) ? OptionInteractionType.SLIDED_RIGHT : OptionInteractionType.SLIDED_LEFT;

        // Once the slop is passed, mIgnoreTap stays true until the next touch down, even if the
        // finger comes back.
        if (Math.abs(xPosCurrent - touchSlopXCheckValue) > mTouchSlop)
        {
            // If we never ignore the tap, we may have about unwanted results:
            // (Moving has lag: so we move, recognize a click and finally we call a type)
            mIgnoreTap = true;
        }

        updatePosition(delta);

        if(slideViewStateListener != null) slideViewStateListener.stateInMovement(this);

        // Example: a 500 px width gives maxDelta 400, so delta -100 yields perc 0.25. Results are
        // capped at 1 past 400 px.
        float maxDelta = (getMeasuredWidth() * MAX_WIDTH_PERC);
        float perc = delta / maxDelta;
        perc = Math.abs(perc);
        perc = Math.max(0, perc);
        perc = Math.min(1f, perc);
        gradientBg.drawGradientProgress(perc, interactionType);
        singleImageWrapper.onSlideViewMove(perc);
    }

    public void touchActionUp(MotionEvent event)
    {
        setSelected(false);
        // The flashcard tint returns to the card's own color before the gesture is judged.
        singleImageWrapper.onSlideViewIdle();

        // Passing the slop makes the release a slide attempt; otherwise it is a tap that shows the
        // overlay.
        if (mIgnoreTap)
        {
            slided();
        }
        else
        {
            tapped(event);
            gradientBg.removeGradient();
        }
    }

    /**
     * Callbacks follow the touch flow: stateTouched on down, stateInMovement on each move, then
     * stateTapped, stateSlided or stateSlideStopped on release.
     */
    public interface SlideViewStateListener
    {
        void stateTouched();
        void stateInMovement(View view);
        void stateTapped();
        void stateSlided(OptionInteractionType optionInteractionType);
        void stateSlideStopped();
    }
}
