/*
 * ImageView that draws its own normal rendering multiplied by a mask drawable, which can be
 * rotated with setMaskRotation. On the first draw it snapshots that rendering into a bitmap and
 * turns the mask into an alpha bitmap. Later draws reuse both until the view is detached, which
 * recycles them. When the parent top, left and width attributes are all given, layout ignores the
 * bounds passed in and places the view as a square centred at percentages of the parent's measured
 * size.
 */
package co.syvizo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import co.syvizo.R;

public class GlowView extends ImageView {

    private Paint paint;
    private Xfermode xfermode;
    private Drawable maskDrawable;
    private Bitmap bitmap;
    private Rect originalBounds;
    private Bitmap maskBitmap;
    private Path clipPath;
    /**
     * Degrees about the centre of the drawing rect; changed only through setMaskRotation, which
     * triggers a redraw.
     */
    private float maskRotation = 0;

    /**
     * Boxed so that an absent attribute stays null; layout relies on that to decide whether
     * percentage placement applies.
     */
    private Float parentWidthPercent;
    private Float parentLeftPercent;
    private Float parentTopPercent;
    /**
     * Radius of the circular path built on the first draw after it becomes non-zero; set to 100 in
     * edit mode.
     */
    private float clipPathRadius;
    private boolean parentParemeterPresent;

    /**
     * A BitmapDrawable returns its own bitmap rather than a new one, so that bitmap belongs to the
     * drawable; onDetachedFromWindow checks for this before recycling.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Any drawable other than a BitmapDrawable is drawn into a new bitmap of the requested
        // size and config.
        Bitmap result = Bitmap.createBitmap(width, height, config);
        drawable.draw(new Canvas(result));
        return result;
    }


    public GlowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setFilterBitmap(false);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setXfermode(xfermode);

        // Construction fails with a RuntimeException when the attributes can't be read or no mask
        // drawable is given.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GlowView);

        if (a == null)
            throw new RuntimeException("Missing attributes!");

        // styleable indices: 0 mask drawable, 1 parent top, 2 parent left, 3 parent width
        maskDrawable = a.getDrawable(0);

        if (maskDrawable == null)
            throw new RuntimeException("Missing maskDrawable");

        if (a.hasValue(2))
            parentLeftPercent = a.getFloat(2, 0);
        if (a.hasValue(1))
            parentTopPercent = a.getFloat(1, 0);
        if (a.hasValue(3))
            parentWidthPercent = a.getFloat(3, 0);

        // Percentage placement needs all three values; if any one is missing, layout uses the
        // normal bounds.
        parentParemeterPresent = (parentLeftPercent != null && parentTopPercent != null && parentWidthPercent != null);

        if (isInEditMode())
            clipPathRadius = 100;

        a.recycle();

    }

    @Override
    public void layout(int l, int t, int r, int b) {

        if (getParent() instanceof View && parentParemeterPresent) {
            View parent = (View) getParent();

            int parentWidth = parent.getMeasuredWidth();
            int parentHeight = parent.getMeasuredHeight();

            // Example: parent 1000x600 with width 20, left 50 and top 50 gives width 200, left
            // 500-100=400 and top 300-100=200, so bounds 400,200 to 600,400. Top is also offset by
            // the width because the view is square.
            int width = (int) (parentWidth * ((parentWidthPercent.floatValue() / 100F)));
            int left = (int) (parentWidth * ((parentLeftPercent.floatValue() / 100F)) - width / 2);
            int top = (int) (parentHeight * ((parentTopPercent.floatValue() / 100F)) - width / 2);

            super.layout(left, top, left + width, top + width);
        } else {
            super.layout(l, t, r, b);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The snapshot is always a fresh copy and so is recycled; the mask is recycled only when
        // it was drawn into a new bitmap. Clearing originalBounds makes the next onDraw rebuild
        // both.
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;

        if (maskBitmap != null && !(maskDrawable instanceof BitmapDrawable))
            maskBitmap.recycle();
        maskBitmap = null;
        originalBounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One-time setup keyed on originalBounds; both bitmaps keep the size of this first draw
        // until detach resets it.
        if (originalBounds == null) {
            originalBounds = new Rect();
            getDrawingRect(originalBounds);

            maskDrawable.setBounds(originalBounds);
            maskBitmap = drawableToBitmap(maskDrawable, getWidth(), getHeight(), Bitmap.Config.ALPHA_8);

            // buildDrawingCache calls onDraw again; originalBounds is already set and bitmap is
            // still null, so that nested call just draws the plain image through super.onDraw,
            // which is what the cache captures.
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            Bitmap cache = getDrawingCache();
            bitmap = cache != null ? cache.copy(cache.getConfig(), false) : null;
            setDrawingCacheEnabled(false);

        }

        // Without a snapshot, for example when no drawing cache could be built, the plain image is
        // drawn every time.
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }

        if (clipPath == null && clipPathRadius != 0) {
            clipPath = new Path();
            clipPath.addCircle(originalBounds.exactCenterX(), originalBounds.exactCenterY(), clipPathRadius, Path.Direction.CCW);
        }

        // Outer layer receives the snapshot drawn without blending; the inner layer is saved with
        // the multiply paint, so the rotated mask is multiplied onto the snapshot when it is
        // restored.
        canvas.saveLayer(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom, null, Canvas.ALL_SAVE_FLAG);
        {

            paint.setXfermode(null);

            canvas.drawBitmap(bitmap, null, originalBounds, paint);

            // The layer paint's mode is what applies when the layer is composited, so multiply is
            // set back before the inner saveLayer.
            paint.setXfermode(xfermode);

            canvas.saveLayer(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom, paint, Canvas.ALL_SAVE_FLAG);
            {
                // Inside the inner layer the mask is drawn plainly; blending happens only when the
                // layer is composited.
                paint.setXfermode(null);

                canvas.rotate(maskRotation, originalBounds.exactCenterX(), originalBounds.exactCenterY());
                {
                    canvas.drawBitmap(maskBitmap, null, originalBounds, paint);
                }
                canvas.rotate(0, originalBounds.exactCenterX(), originalBounds.exactCenterY());
            }
            // This restore composites the inner layer with multiply and also undoes the rotation
            // applied inside it.
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Only read while clipPath is still null; once the path is built it keeps its first radius.
     */
    public void setClipPathRadius(float clipPathRadius) {
        this.clipPathRadius = clipPathRadius;
    }

    public void setMaskRotation(float rotation) {
        // Redraws only on an actual change, so repeated equal values cost no invalidation.
        if (maskRotation != rotation) {
            maskRotation = rotation;
            invalidate();
        }
    }


}
