/*
 * Stacks a plain ImageView and a PieChartProgressImageView, centered, in one FrameLayout and shows
 * one at a time while the other is set to GONE. Each attach overload picks the child to show:
 * bridge options use the circle view, with recommendation data when present; in-bubbles options
 * use the circle view with a drawable; flashcards use the simple view with an optional tint. For
 * flashcards, the slide view reports drag progress through onSlideViewMove and onSlideViewIdle,
 * which animate the tint between the card's color and white. In the layout editor, preview
 * drawables are read from styled attributes and shown after inflation.
 */
package co.syvizo.m.alg.options.view.front;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.options.impl.UiOptionInBubbles;
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.PieChartProgressImageView;

/**
 * Container for 1-2 ImageViews for each {@link UiOptionBase} implementation.
 */
public class OptionImageWrapper extends FrameLayout
{
    private static final LLog LOG = LLogImpl.getLogger(OptionImageWrapper.class, true);

    private ImageView simpleImageView;
    private PieChartProgressImageView circleImageView;

    /**
     * Last tint actually applied. The next animation starts from it, so a cancelled animation
     * continues from the color it had reached.
     */
    private int currentAnimColor;
    /**
     * Color resource last targeted. An animation starts only when the target resource changes.
     */
    private int currentColorRes;

    /**
     * At most one animator runs at a time; stopAnimator cancels a running one before it is
     * replaced.
     */
    private ValueAnimator colorAnimator;

    /**
     * Will be only set when called attach()
     */
    private UiOptionBase option;

    /**
     * Preview resource ids read from attributes in edit mode only; 0 means no preview.
     */
    private int debug_resIdCircleImage = 0;
    private int debug_resIdSimpleImage = 0;

    public OptionImageWrapper(Context context)
    {
        super(context);
        init(null);
    }

    public OptionImageWrapper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public OptionImageWrapper(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void addCircleImageView()
    {
        circleImageView = new PieChartProgressImageView(getContext());
        addImageView(circleImageView);
    }

    private void addImageView(View view)
    {
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = FrameLayout.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        addView(view, params);
        // Both children start INVISIBLE, so neither shows until an attach call or a debug load
        // calls one of the show methods.
        view.setVisibility(INVISIBLE);
    }

    private void addSimpleImageView()
    {
        simpleImageView = new ImageView(getContext());
        simpleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addImageView(simpleImageView);
    }

    /**
     * Runs a 100 ms ARGB interpolation from currentAnimColor to colorTo. Each frame stores the
     * color it reaches and applies it as the color filter.
     */
    private void animateColor(final ImageView view, int colorTo)
    {
        stopAnimator();
        colorAnimator = ValueAnimator.ofInt(currentAnimColor, colorTo);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animator)
            {
                currentAnimColor = (Integer) animator.getAnimatedValue();
                view.setColorFilter(currentAnimColor);
            }
        });
        long duration = 100; // ms
        colorAnimator.setDuration(duration);
        colorAnimator.start();
    }

    private void attachForNoRecommendation(UiOptionBridge bridge)
    {
        option = bridge;
        LOG.v("No recommendation");
        setCircleImage(bridge.frontImage);
    }

    private void attachRecommendation(UiOptionBridge bridge)
    {
        option = bridge;
        LOG.v("Attach recommendation");
        circleImageView.attachData(bridge.getRecommendation());
        showCircleImage();
    }

    /**
     * Handles the color animation of a {@link UiOptionFlashcard} image.
     * <br><br>
     *
     * Color is: <br>
     * For .0 ... .15 => original color (back to original position)<br>
     * For .15 ... 1. => white <br>
     *
     * @param progress [0. ... 1.]
     */
    private void handleFlashcardImageColor(float progress, UiOptionFlashcard flashcard)
    {
        // Flashcards without a color, and any flashcard in practice mode, keep their image
        // unchanged.
        if(flashcard.frontImage.hasColor() == false) return;
        if(flashcard.puzzleMode == PuzzleMode.PRACTICE) return;

        int newColorRes;
        // Example: progress 0.1 keeps the card's own color and 0.3 selects white. Only crossing
        // the 0.15 boundary changes the target and starts an animation.
        if (progress > 0.15f)
        {
            newColorRes = R.color.white_v4;
        }
        else
        {
            newColorRes = flashcard.frontImage.getColorResId();
        }

        if(currentColorRes != newColorRes)
        {
            currentColorRes = newColorRes;
            animateColor(simpleImageView, getResources().getColor(currentColorRes));
        }
    }

    private void init(AttributeSet attrs)
    {
        addSimpleImageView();
        addCircleImageView();

        // Preview attributes are read only inside the layout editor.
        if(isInEditMode())
        {
            loadInEditMode(attrs);
        }
    }

    private void loadDebugForCircle()
    {
        UiDrawableResId recomResource = UiDrawableResId.createFor(debug_resIdCircleImage);
        setCircleImage(recomResource);

        setVisibility(VISIBLE);
        circleImageView.setVisibility(VISIBLE);
    }

    private void loadDebugForSimple()
    {
        UiDrawableResId drawableResId = UiDrawableResId.createFor(debug_resIdSimpleImage);
        setSimpleImage(drawableResId);

        setVisibility(VISIBLE);
        simpleImageView.setVisibility(VISIBLE);
    }

    private void loadInEditMode(AttributeSet attrs)
    {
        if(attrs != null)
        {
            int[] attrsArray = R.styleable.OptionImageWrapper;
            TypedArray attrsTypedArray = getContext().obtainStyledAttributes(attrs, attrsArray);
            loadPreviewValues(attrsTypedArray);
            attrsTypedArray.recycle();
        }
    }

    private void loadPreviewValues(TypedArray attrsTypedArray)
    {
        // Index 0 of the styleable array holds the circle preview, and index 1 holds the simple
        // preview.
        if(attrsTypedArray.hasValue(0))
        {
            debug_resIdCircleImage = attrsTypedArray.getResourceId(0, 0);
        }

        if(attrsTypedArray.hasValue(1))
        {
            debug_resIdSimpleImage = attrsTypedArray.getResourceId(1, 0);
        }
    }

    private void setCircleImage(UiDrawableResId drawableResId)
    {
        Resources res = getContext().getResources();
        Drawable drawable = res.getDrawable(drawableResId.drawableResId);
        circleImageView.setImageDrawable(drawable);
        // The circle view is shown before the optional tint is applied. Without a color, the
        // filter is left as it was.
        showCircleImage();

        if(drawableResId.hasColor())
        {
            int colorId = drawableResId.getColorResId();
            int color = getResources().getColor(colorId);
            circleImageView.setColorFilter(color);
        }
    }

    private void setSimpleImage(UiDrawableResId resId)
    {
        // Takes a resource id directly, unlike setCircleImage, which loads a Drawable first.
        simpleImageView.setImageResource(resId.drawableResId);
        showSimpleImage();

        if(resId.hasColor())
        {
            int colorId = resId.getColorResId();
            int color = getResources().getColor(colorId);
            simpleImageView.setColorFilter(color);
        }
    }

    private void showCircleImage()
    {
        circleImageView.setVisibility(VISIBLE);
        simpleImageView.setVisibility(GONE);
    }

    private void showSimpleImage()
    {
        simpleImageView.setVisibility(VISIBLE);
        circleImageView.setVisibility(GONE);
    }

    private void stopAnimator()
    {
        if(colorAnimator != null)
        {
            if(colorAnimator.isRunning())
            {
                colorAnimator.cancel();
            }
        }
    }

    public void attach(UiOptionBridge bridge)
    {
        option = bridge;
        // With a recommendation, the circle view gets the recommendation data. Otherwise it shows
        // the bridge's front image.
        if(bridge.hasRecommendation())
        {
            attachRecommendation(bridge);
            LOG.v("Attach recommendation");
            circleImageView.attachData(bridge.getRecommendation());
        }
        else
        {
            attachForNoRecommendation(bridge);
        }
    }

    public void attach(UiOptionFlashcard flashcard)
    {
        option = flashcard;
        // For a tinted card, the color fields are seeded so the first animation starts from the
        // card's tint and progress up to 0.15 finds no change. For an untinted card, any filter
        // left from an earlier attach is cleared.
        simpleImageView.setImageResource(flashcard.frontImage.drawableResId);

        if(flashcard.frontImage.hasColor())
        {
            currentColorRes = flashcard.frontImage.getColorResId();
            currentAnimColor = getResources().getColor(currentColorRes);
            simpleImageView.setColorFilter(currentAnimColor);
        }
        else
        {
            simpleImageView.clearColorFilter();
        }

        showSimpleImage();
    }

    public void attach(UiOptionInBubbles bubbles)
    {
        option = bubbles;
        setCircleImage(bubbles.frontImage);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Runs after inflation, in edit mode only. The circle preview loads second, so when both
        // ids are set it ends visible and the simple view ends GONE.
        if(isInEditMode())
        {
            if(debug_resIdSimpleImage != 0) loadDebugForSimple();
            if(debug_resIdCircleImage != 0) loadDebugForCircle();
        }
    }

    /**
     * Passing 0 sends a flashcard tint back to the card's own color once the drag ends.
     */
    public void onSlideViewIdle()
    {
        if(option instanceof UiOptionFlashcard)
        {
            handleFlashcardImageColor(0, (UiOptionFlashcard) option);
        }
    }

    public void onSlideViewMove(float slideProgress)
    {
        if(option instanceof UiOptionFlashcard)
        {
            handleFlashcardImageColor(slideProgress, (UiOptionFlashcard) option);
        }
    }
}
