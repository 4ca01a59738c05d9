package co.syvizo.m.alg.options.view.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.options.OptionInteractionType;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.view.helper.GradientDrawer;
import co.syvizo.m.alg.theme.helper.ThemeHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Paints a two-color gradient behind a sliding option, where the boundary between the colors
 * follows slide progress. bind decides from the option whether gradients apply: they are off in
 * practice mode, and left slides get one only when EXTRA_PUZZLES is enabled, while right slides
 * get one whenever gradients are on. drawGradientProgress eases the progress with a decelerate
 * curve and hands GradientDrawer a color pair plus a 0.2-wide range. The range is centered at the
 * progress for teal-to-default on left slides, and at one minus the progress for default-to-yellow
 * on right slides. removeGradient resets the view to a flat theme color. Worked example: progress
 * 0.5 eases to 1-(0.5)^3.5 ≈ 0.912, giving ranges 0.812..1.012 for a left slide and -0.012..0.188
 * for a right slide.
 */
public class OptionSlideGradientBackground extends View
{
    private static final LLog LOG = LLogImpl.getLogger(OptionSlideGradientBackground.class, true);
    /**
     * Half-width of the transition window. The resulting ranges may fall below 0 or above 1 near
     * the ends.
     */
    private static final float OVERFLOW = .1f;

    private final int defaultColor;
    /**
     * A factor of 1.75 makes early finger movement push the gradient further than later movement.
     */
    private Interpolator interpolator = new DecelerateInterpolator(1.75f);

    /**
     * Do we have gradients?
     */
    private boolean hasGradient = true;
    private boolean hasRightGradient = true;

    private final int leftColor;
    private final int rightColor;

    public OptionSlideGradientBackground(Context context)
    {
        this(context, null, 0);
    }

    public OptionSlideGradientBackground(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OptionSlideGradientBackground(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        leftColor = getResources().getColor(R.color.teal_v4);
        rightColor = getResources().getColor(R.color.yellow_v4);

        defaultColor = ThemeHelper.INSTANCE.getColor(context, R.attr.option_background_color);
    }

    public void bind(UiOptionBase newBind)
    {
        LOG.v("bind(" + newBind + ")");
        hasGradient = newBind.puzzleMode != PuzzleMode.PRACTICE;
        // The right-hand flag only matters when gradients are on at all; in practice mode both
        // flags end up false.
        hasRightGradient = hasGradient ? newBind.featureSet.isEnabled(PuzzleFeature.EXTRA_PUZZLES) : false;
        LOG.v("hasGradient = " + hasGradient + " hasRightGradient = " + hasRightGradient);
    }

    public void drawGradientProgress(float progress, OptionInteractionType interactionType)
    {
        if (hasGradient == false)
        {
            // Do nothing, not necessary
            return;
        }

        // Despite the field's name, hasRightGradient gates SLIDED_LEFT, while SLIDED_RIGHT passes
        // whenever gradients are on.
        boolean doGradient = (hasRightGradient && interactionType == OptionInteractionType.SLIDED_LEFT)
                || interactionType == OptionInteractionType.SLIDED_RIGHT;
        if (doGradient == false)
        {
            return;
        }

        progress = interpolator.getInterpolation(progress);

        int[] colors;
        float[] ranges;

        switch (interactionType)
        {
            case SLIDED_LEFT:
                // Shift gradient dependent on the progress.
                colors = new int[]{leftColor, defaultColor};
                ranges = new float[]{  (progress - OVERFLOW),  (progress + OVERFLOW)};
                break;

            case SLIDED_RIGHT:

                /**
                 * progress  | mirrorProgress
                 *    0  ->       1
                 *   .1   ->     .9
                 *   .5   ->     .5
                 */
                float mirrorProgress = 1f - progress;
                colors = new int[]{defaultColor, rightColor};
                ranges = new float[]{(mirrorProgress - OVERFLOW),  (mirrorProgress + OVERFLOW)};
                break;

            default:
                colors = new int[]{defaultColor, defaultColor};
                ranges = new float[]{0f, 0f};
        }

        GradientDrawer.drawGradientAsBackground(this, colors, ranges);
    }

    public void removeGradient()
    {
        // Equal colors make the ranges irrelevant, so the background reads as one flat color.
        int[] colors = {defaultColor, defaultColor};
        float[] ranges = {0f, 0f};
        GradientDrawer.drawGradientAsBackground(this, colors, ranges);
    }
}
