/*
 * Draws a full-size dimming layer with transparent round holes over registered target views, and
 * reports which hole a touch falls in. Callers register a target through putCircleTarget. It posts
 * a runnable that reads the target's on-screen rectangle, stores a Circle keyed by that view and
 * invalidates. Each onDraw repaints an offscreen bitmap: it erases it, fills it with the dimmer
 * color, cuts every circle out with a CLEAR-mode paint, then copies the bitmap onto the view
 * canvas. The bitmap and its canvas are created in onSizeChanged, so drawing depends on a size
 * having been assigned first.
 */
package co.syvizo.m.tutorial.misc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.views.BubblesDimmerBitmapCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DimmingCircleView extends View {
  private static final LLog LOG = LLogImpl.getLogger(DimmingCircleView.class);

  /**
   * Set by every isACircleTouched call: the view of the circle that was hit, or null after a miss.
   */
  @Nullable
  private View lastTouchedView;

  /**
   * Keyed by target view, so registering the same view again replaces its circle instead of adding
   * a second hole; iteration order is unspecified.
   */
  private final Map<View, Circle> circles = new HashMap<>();

  /**
   * The CLEAR transfer mode set in init makes each drawn circle erase pixels to transparent
   * instead of painting a color.
   */
  private final Paint paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);

  // --------------------------
  // Bitmap & Canvas Instances
  // -------------------------

  private Canvas overlayBitmap;
  /**
   * overlayBitmap is a Canvas that draws into cachedOverlay; both stay null until onSizeChanged
   * runs, and onDraw relies on both.
   */
  private Bitmap cachedOverlay;

  private final BubblesDimmerBitmapCache cache;

  // ---------------------------------------------
  // Ctors
  // ---------------------------------------------

  public DimmingCircleView(Context context) {
    this(context, null);
  }

  public DimmingCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DimmingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.cache = BubblesDimmerBitmapCache.INSTANCE;

    init();
  }

  // ---------------------------------------------
  // Callbacks
  // ---------------------------------------------


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Runs on every size change, so the overlay bitmap matches the current width and height.
    createOverlayBitmapFromCache(w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    long start = System.currentTimeMillis();

    // The holes are cut in the offscreen bitmap, where CLEAR erases the dimmer fill to
    // transparent; the finished bitmap is then drawn at the view's origin.
    drawCircles(overlayBitmap);

    canvas.drawBitmap(cachedOverlay, 0, 0, null);

  }

  /**
   * Linear hit test that stops at the first circle whose disk contains the point; if circles
   * overlap, which view wins depends on map order. Example: a circle at (100,100) with radius 50
   * and a touch at (130,140) give distance 50, which counts as inside because the test uses <=.
   */
  public boolean isACircleTouched(int x, int y) {
    Set<Map.Entry<View, Circle>> circleEntries = circles.entrySet();

    for (Map.Entry<View, Circle> circleEntry : circleEntries) {
      Circle circle = circleEntry.getValue();
      boolean intersects = circle.contains(x, y);

      if (intersects) {
        lastTouchedView = circleEntry.getKey();
        return true;
      }
    }

    lastTouchedView = null;
    return false;
  }

  // ---------------------------------------------
  // Draw
  // ---------------------------------------------

  private void drawCircles(Canvas canvas) {
    cleanUp(canvas);

    for (Circle circle : this.circles.values()) {
      canvas.drawCircle(circle.x, circle.y, circle.radius, this.paintCircle);
    }
  }

  /**
   * Erasing first resets every pixel, so a translucent dimmer color does not build up darker on
   * each frame.
   */
  private void cleanUp(Canvas canvas) {
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    canvas.drawColor(getResources().getColor(R.color.bubbles_dimmer_color));
  }

  // ---------------------------------------------
  // Init
  // ---------------------------------------------

  private void init() {
    this.paintCircle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  /**
   * The bitmap comes from the shared BubblesDimmerBitmapCache for this size, and a new Canvas is
   * wrapped around it each time.
   */
  private void createOverlayBitmapFromCache(int w, int h) {
    this.cachedOverlay = this.cache.getBitmapFor(w, h);
    this.overlayBitmap = new Canvas(this.cachedOverlay);
  }

  // ---------------------------------------------
  // Getter/Setter/Adder...
  // ---------------------------------------------

  public @Nullable View getLastTouchedView() {
    return lastTouchedView;
  }

  // ---------------------------------------------
  // Add circle target
  // ---------------------------------------------

  public void putCircleTarget(final View view, final int diameter) {
    putCircleTarget(view, diameter, null);
  }

  /**
   * Registration is posted to the view's message queue, so the target's position is read when the
   * runnable runs on the UI thread, not at call time; offset may be null.
   */
  public void putCircleTarget(final View view, final int diameter, final Point offset) {
    post(new Runnable() {
      @Override
      public void run() {
        putNewCircle(view, diameter, offset);
      }
    });
  }

  private void putNewCircle(View view, int diameter, Point offset) {
    Circle circle = createCircle(view, diameter, offset);
    circles.put(view, circle);

    // Triggers onDraw so the new hole is cut into the overlay.
    invalidate();
  }

  /**
   * Calc middle of the given view and create a circle based on given diameter size
   */
  private Circle createCircle(View target, float exactPx, Point offset) {
    // The center comes from the target's global visible rect shifted by offset, and the radius is
    // half the diameter. Example: rect (0,0,40,40), offset (10,-5) and diameter 80 give rect
    // (10,-5,50,35), center (30,15) and radius 40.
    Rect viewRect = new Rect();
    target.getGlobalVisibleRect(viewRect);

    if (offset != null) {
      viewRect.left += offset.x;
      viewRect.right += offset.x;
      viewRect.top += offset.y;
      viewRect.bottom += offset.y;
    }

    Circle circle = new Circle(
        viewRect.exactCenterX(),
        viewRect.exactCenterY(),
        exactPx / 2);

    return circle;
  }

  // ---------------------------------------------
  // Inner Class
  // ---------------------------------------------

  private class Circle {
    private float x, y, radius;

    public Circle(float x, float y, float radius) {
      this.x = x;
      this.y = y;
      this.radius = radius;
    }

    private double calcDistance(float x, float y) {
      return Math.sqrt(Math.pow(this.x - x, 2) + Math.pow(this.y - y, 2));
    }

    public boolean contains(int x, int y) {
      return contains(x, y, 0);
    }

    /**
     * Compares the Euclidean distance from the center against radius plus buffer; the two-argument
     * overload passes a buffer of 0.
     */
    public boolean contains(int x, int y, int buffer) {
      double distance = calcDistance(x, y);
      boolean contains = distance <= this.radius + buffer;
      return contains;
    }
  }
}
