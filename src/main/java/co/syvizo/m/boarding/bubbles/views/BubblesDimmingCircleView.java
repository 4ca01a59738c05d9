/*
 * Paints a dimming layer over its whole area with transparent circular holes centred on chosen
 * target views, and reports whether a point falls inside one of those holes. Targets are
 * registered through putCircleTarget, which posts the work so each target's on-screen position is
 * read later on the UI thread. onSizeChanged must run before the first draw, since it fetches the
 * cached bitmap and the canvas that onDraw repaints on every frame.
 */
package co.syvizo.m.boarding.bubbles.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;

import java.util.HashMap;
import java.util.Map;

public class BubblesDimmingCircleView extends View {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(BubblesDimmingCircleView.class);

    /**
     * Keyed by target view, so registering the same view again replaces its circle rather than
     * adding a second one.
     */
    private final Map<View, Circle> circles = new HashMap<>();
    private Canvas overlayBitmap;
    private final Paint paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int actionbarHeightOffsetY = -1;
    private View lastTouchedView;
    private final BubblesDimmerBitmapCache cache = BubblesDimmerBitmapCache.INSTANCE;
    private Bitmap cachedOverlay;


    public BubblesDimmingCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BubblesDimmingCircleView(Context context) {
        this(context, null);
    }

    public BubblesDimmingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // CLEAR mode makes each circle erase the dim fill to full transparency instead of painting
        // over it.
        paintCircle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    /**
     * Posting defers the position lookup until the queued runnable runs, rather than reading the
     * target's rectangle during the caller's current pass.
     */
    public void putCircleTarget(final View target, final int diameter) {

        post(new Runnable() {
            @Override
            public void run() {
                putNewCircle(target, diameter);
            }
        });

    }

    private void putNewCircle(View target, int diameter) {

        Circle circle = createCircle(target, diameter);
        circles.put(target, circle);
        invalidate();
    }

    /**
     * Global coordinates are window-based, so the offset is subtracted to move the centre into
     * this view's space; a target centred at y 500 with an offset of 144 gives a circle at y 356,
     * and a diameter of 80 gives radius 40.
     */
    private Circle createCircle(View target, float diameter) {
        Rect targetRect = new Rect();
        target.getGlobalVisibleRect(targetRect);
        return new Circle(targetRect.exactCenterX(), targetRect.exactCenterY() - actionbarHeightOffsetY , diameter/2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long beforeTimePoint = System.currentTimeMillis();

        // Repaints the whole offscreen bitmap each frame, then copies it to the screen in a single
        // draw.
        drawCircles(overlayBitmap);
        canvas.drawBitmap(cachedOverlay, 0, 0 , null);
    }

    private void cleanUp(Canvas overlayBitmap) {
        // Clearing first means a partly transparent dimmer colour is laid onto an empty bitmap
        // each time instead of stacking on the previous frame.
        overlayBitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        overlayBitmap.drawColor(getResources().getColor(R.color.bubbles_dimmer_color));
    }

    private void drawCircles(Canvas circlesCanvas) {
        cleanUp(circlesCanvas);

        for (Circle circle : circles.values()) {
            circlesCanvas.drawCircle(circle.x, circle.y, circle.radius, paintCircle);
        }
    }

    private class Circle {

        private float x;
        private float y;
        private float radius;

        public Circle(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public boolean contains(int otherX, int otherY) {
            return contains(otherX, otherY, 0);
        }

        /**
         * Inclusive Euclidean test: a circle at (100,100) with radius 50 contains (130,140), which
         * lies exactly 50 away, and a positive offset enlarges the hit area.
         */
        public boolean contains(int otherX, int otherY, int offset) {
            double distance = calcDistance(otherX, otherY);
            return distance <= radius + offset;
        }

        private double calcDistance(float otherX, float otherY) {
            return Math.sqrt(Math.pow(x - otherX , 2) + Math.pow(y - otherY , 2));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Treats the window height not covered by this view as the height above it, so a 1920
        // window with a 1776 view gives 144; until the first size change the offset stays -1.
        actionbarHeightOffsetY = PixelUtils.getWindowHeight(getContext()) - getMeasuredHeight();

        createOverlayBitmapFromCache(w, h);
    }

    private void createOverlayBitmapFromCache(int w, int h) {
        // The canvas draws straight into whatever bitmap the shared cache returns for this width
        // and height.
        cachedOverlay = cache.getBitmapFor(w, h);
        overlayBitmap = new Canvas(cachedOverlay);
    }

    /**
     * Expects coordinates in the same space as the circle centres; with overlapping circles the
     * chosen view depends on HashMap iteration order, and a miss resets lastTouchedView to null.
     */
    public boolean isACircleTouched(int x, int y) {

        for (Map.Entry<View, Circle> area : circles.entrySet()) {
            Circle circle = area.getValue();
            if (circle.contains(x ,y)) {
                lastTouchedView = area.getKey();
                return true;
            }
        }

        lastTouchedView = null;
        return false;
    }

    @Nullable
    public View getLastTouchedView() {
        return lastTouchedView;

    }
}
