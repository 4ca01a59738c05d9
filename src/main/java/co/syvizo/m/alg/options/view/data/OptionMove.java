/*
 * Decides whether a horizontal drag has moved far enough to count as a slide. The owning view sets
 * the bounding rect during layout and the touch-down time on each press. wasSlided then compares
 * the translation with half the rect width, scaled by a factor that grows with how long the press
 * has lasted, from 0.15 up to 0.45 at two seconds.
 */
package co.syvizo.m.alg.options.view.data;

import android.graphics.Rect;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Data container for managing the moves over {@link co.syvizo.m.alg.options.view.front.OptionSlideView}
 */
public class OptionMove
{
    private static final LLog LOG = LLogImpl.getLogger(OptionMove.class, true);

    /**
     * Initialized during onLayout()
     */
    private final Rect viewRect;

    /**
     * The time where the touch down was called.
     */
    private long touchTime;

    public OptionMove(Rect viewRect)
    {
        this.viewRect = viewRect;
    }

    private float calculateMinTransitionInPercent()
    {
        // Map touchTime to a value between .15f and .45f
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - touchTime;

        long upperBoundTime = 2000L;
        // A press held two seconds or more always gets the largest factor, 0.45.
        if (diff >= upperBoundTime)
        {
            return .45f;
        }

        double trainsitionAux = diff;
        return calculateTrainsition(trainsitionAux);
    }

    private float calculateTrainsition(double transitionAux)
    {
        double upperBoundTime = 2000L;
        double value = transitionAux / upperBoundTime * 0.45f;
        // The result is clamped to 0.15..0.45, so any press shorter than about 667 ms gets the
        // floor of 0.15.
        value = Math.min((float) value, 0.45f);
        value = Math.max((float) value, 0.15f);
        return (float) value;
    }

    public boolean needsUpdate(int left, int right)
    {
        // Only the span is compared, so a rect that shifts but keeps its width is left as it is.
        return Math.abs(right - left) != viewRect.width();
    }

    public void setRectBound(int left, int top, int right, int bottom)
    {
        LOG.v("changed: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
        viewRect.set(left, top, right, bottom);
    }

    public void setTouchTime(long touchTime)
    {
        this.touchTime = touchTime;
    }

    public boolean wasSlided(float viewTranslationX)
    {
        // Example: a 400 px rect held 1000 ms gives 1000/2000*0.45 = 0.225, so the threshold is
        // 200*0.225 = 45 px. Held 200 ms, the factor is clamped to 0.15, giving 30 px.
        float threshold = (viewRect.width() / 2.0f) * calculateMinTransitionInPercent();
        return Math.abs(viewTranslationX) > threshold;
    }
}
