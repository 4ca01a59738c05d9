/*
 * Draws a proficiency value as a two-color diagonal gradient set as the view's background. attach
 * reads the proficiency from an exercise slide, hides the view when it is at most 1, and scales it
 * to a progress fraction. drawProgress turns that fraction into a shader factory, so the gradient
 * is rebuilt for the drawable's actual size whenever it is resized.
 */
package co.syvizo.m.attic;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.m.alg.exercise.UiExerciseBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * {@link View} displays vocab specific proficiency values
 * in a gradient progress bar view.
 */
public class ProgressViewVocab extends View {

    private static final LLog LOG = LLogImpl.getLogger(ProgressViewVocab.class, true);
    /**
     * Half-width of the blend band around the color split, used only when progress is strictly
     * between 0 and 1; at exactly 0 or 1 both stops coincide and the edge is sharp.
     */
    private static final float OFFSET_VALUE = 0.1f;
    private static final float MAX_PERCENT = 100f;
    private static final int TOP_GRADIENT_COLOR = -4598785;
    private static final int BOTTOM_GRADIENT_COLOR = -10167017;

    public ProgressViewVocab(Context context) {
        super(context);
    }

    public ProgressViewVocab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressViewVocab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts the split at 1 - progress along the diagonal; e.g. progress 0.25 gives stops 0.65 and
     * 0.85, CLAMP fills everything before 0.65 with the top color and everything past 0.85 with
     * the bottom color.
     */
    private void drawProgress(final float progress) {
        final float colorProgress = 1f - progress;
        final float offset = progress > 0 && progress < 1f ? OFFSET_VALUE : 0f;
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width, height,
                        new int[] { TOP_GRADIENT_COLOR, BOTTOM_GRADIENT_COLOR },
                        new float[] { colorProgress - offset, colorProgress + offset },
                        Shader.TileMode.CLAMP);
            }
        };


        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(shaderFactory);

        setBackground(drawable);
    }

    public void attach(UiExerciseBase exerciseSlide) {
        double proficiency = exerciseSlide.getProficiency();
        if (proficiency <= 1) {
            this.setVisibility(View.GONE);
        }
        else {
            this.setVisibility(View.VISIBLE);
        }

        // Proficiency 8 maps to a full bar and only the upper end is capped: 4 gives 0.5, 10 gives
        // 1.25 and then 1. The gradient is drawn even while the view is GONE.
        float progress = (float) proficiency / 8.0f;
        LOG.v("proficiency: " + proficiency);
        LOG.v("progress: " + progress);
        progress = progress > 1f ? 1f : progress;
        drawProgress(progress);
    }

    /**
     * Draws the given value as is, with no scaling, cap or visibility change.
     */
    public void dummyTestProgressView(float progress) {
        this.drawProgress(progress);
    }
}
