/*
 * Animates a cross-fade over its layers by redrawing itself: each draw works out the fade progress
 * from the time since fadeStart, paints the current drawable fading out and the next one fading
 * in, and asks for another frame while running. After the fade and pause the index advances,
 * wrapping from the last layer to the first. When stopped, progress is 0 and only the current
 * drawable is shown, fully opaque.
 */
package co.syvizo.m.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Fades from each drawable to the next, round and round, until stopped.
 */
public class CyclicTransitionDrawable extends LayerDrawable {

    private final Drawable[] drawables;
    private int current;
    private long fadeStart;
    private int duration;
    private int pause;
    private boolean running;

    public CyclicTransitionDrawable(Drawable[] drawables) {
        super(drawables);
        this.drawables = drawables;
    }

    /**
     * Each fade takes durationMillis; the finished picture then stays for pauseTimeMillis.
     */
    public void startTransition(int durationMillis, int pauseTimeMillis) {
        duration = durationMillis;
        pause = pauseTimeMillis;
        fadeStart = SystemClock.uptimeMillis();
        running = true;
        invalidateSelf();
    }

    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable from = drawables[current];
        Drawable to = drawables[(current + 1) % drawables.length];
        float done = 0;
        if (running) {
            long elapsed = SystemClock.uptimeMillis() - fadeStart;
            // With duration 500 and pause 1000 this happens 1500ms after fadeStart; that frame
            // shows the next drawable fully and restarts the clock.
            if (elapsed >= duration + pause) {
                current = (current + 1) % drawables.length;
                fadeStart = SystemClock.uptimeMillis();
                from = to;
                to = drawables[(current + 1) % drawables.length];
            } else if (duration > 0) {
                // During the pause elapsed exceeds duration, so done is capped at 1 and the next
                // drawable stays fully shown; with duration 0, done stays 0 and the picture
                // switches without a fade once the pause ends.
                done = Math.min(1f, elapsed / (float) duration);
            }
        }
        from.setAlpha((int) (255 * (1 - done)));
        from.draw(canvas);
        if (done > 0) {
            to.setAlpha((int) (255 * done));
            to.draw(canvas);
        }
        if (running) {
            invalidateSelf();
        }
    }
}
