/*
 * Draws a circle-cropped image inside a ring-shaped progress arc, and takes its image from Picasso
 * by acting as the load Target. init reads styled attributes into the ring thickness, margin,
 * percent and colours and builds the two stroke paints. initValues then lays out the arc
 * rectangle, the image target rectangle and the clip radius from the view size; it runs from
 * onSizeChanged, or lazily from onDraw. setImageBitmap crops each new image to a centred square,
 * and onDraw paints the background arc, the foreground arc and then a circle-masked copy of the
 * image. attachData turns a 0–100 progress into a fraction and starts a URL load whose
 * placeholder, error and loaded images all reach setImageBitmap.
 */
package co.syvizo.modules.support.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackRecommendation;
import co.syvizo.database.model.Section;
import co.syvizo.modules.log.LLog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PieChartProgressImageView extends View implements Target {

    private static final LLog LOG = LLog.getLogger(PieChartProgressImageView.class);

    /**
     * Pixels added on each side of the arc rectangle beyond half the stroke width, so the thick
     * stroke stays inside the view bounds.
     */
    private static final int MINOR_EXTRA_PADDING = 5;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the progress arc at twelve
     * o'clock.
     */
    private static final float START_ANGLE = -90f;
    private static final float MAX_ANGLE = 360;
    /**
     * Default stroke width in pixels when the thickness attribute is absent; a thickness of 0
     * turns the ring off everywhere.
     */
    private static final int CIRCLE_THICKNESS = 30;

    private static final int PLACE_HOLDER_IMAGE_RES_ID = R.drawable.pack_header_clip;
    private static final int ERROR_IMAGE_RES_ID = R.drawable.i265_logo_semper_67dp;

    /**
     * Holds the colour filter from setColorFilter and is used only when the clipped image bitmap
     * is drawn onto the view canvas.
     */
    private final Paint mImagePaint = new Paint(Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
    private final Rect mSourceImageRect = new Rect();
    private final Rect mTargetImageRect = new Rect();
    private RectF mPieChartRect = new RectF();

    private Paint mCircleBackgroundPaint, mCircleForegroundPaint;
    private Bitmap mImage;

    private float mImageRadius;
    private int mViewWidth, mViewHeight;

    private int mCircleBackgroundColor, mCircleForegroundColor;
    /**
     * mCirclePadding is the inset of the image from each view edge (thickness plus margin);
     * mPiePercent is a fraction where 1 means the full circle.
     */
    private float mImageMargin, mCirclePadding, mCircleThickness, mPiePercent;

    /**
     * Stays false until initValues runs, so onDraw knows whether the layout rectangles and radius
     * have been computed yet.
     */
    private boolean valuesInitialized;

    public PieChartProgressImageView(Context context) {
        super(context);
        init(null);
    }

    public PieChartProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PieChartProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    // ###########################
    // # # # # Init  # # # #
    // ###########################

    private void init(AttributeSet attrs) {
        // Without attributes, thickness, margin and colours stay 0, so the view shows only the
        // image filling the whole view.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PieChartProgressImageView);

            if (a.hasValue(0)) {
                mImage = drawableToBitmap(a.getDrawable(0));
                setImageBitmap(mImage);
            }

            // Default margin between ring and image is 10 pixels; it is zeroed below when there is
            // no ring.
            mImageMargin = a.getDimensionPixelSize(1, 10);

            a.recycle();
            a = getContext().obtainStyledAttributes(attrs, R.styleable.ResultPieChart);

            mCircleThickness = a.getDimensionPixelSize(1, CIRCLE_THICKNESS);

            // Percent and colours are read only when a ring will be drawn; otherwise they keep
            // their zero defaults.
            if (mCircleThickness > 0) {
                mPiePercent = a.getFloat(0, 0);

                if (a.hasValue(2)) {
                    mCircleBackgroundColor = a.getColor(2, getResources().getColor(R.color.progressbar_background));
                } else {
                    mCircleBackgroundColor = getResources().getColor(R.color.progressbar_background);
                }

                if (a.hasValue(3)) {
                    mCircleForegroundColor = a.getColor(3, getResources().getColor(R.color.progressbar_foreground));
                } else {
                    mCircleForegroundColor = getResources().getColor(R.color.progressbar_foreground);
                }
            }
            a.recycle();
        }

        if (mCircleThickness == 0) {
            mImageMargin = 0;
        }

        // Example: thickness 30 and margin 10 give a padding of 40 pixels between the view edge
        // and the image.
        mCirclePadding = mCircleThickness + mImageMargin;

        mCircleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleBackgroundPaint.setColor(mCircleBackgroundColor);
        mCircleBackgroundPaint.setStyle(Paint.Style.STROKE);
        mCircleBackgroundPaint.setStrokeWidth(mCircleThickness);

        mCircleForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleForegroundPaint.setColor(mCircleForegroundColor);
        mCircleForegroundPaint.setStyle(Paint.Style.STROKE);
        mCircleForegroundPaint.setStrokeWidth(mCircleThickness);

    }


    // ###########################
    // # # # # Draw # # # #
    // ###########################

    @Override
    public void onDraw(Canvas canvas) {


        // Fallback for a draw before onSizeChanged: initValuesManuel uses the layout params width
        // and height unless either is 0, then the measured size.
        if (!valuesInitialized) {
            initValuesManuel();
        }

        if (mCircleThickness > 0) {
            // The background arc starts where the foreground ends and sweeps a full turn; the
            // foreground is painted over it next. Example: 0.25 gives a foreground from -90
            // sweeping 90 degrees.
            canvas.drawArc(mPieChartRect, START_ANGLE + mPiePercent * MAX_ANGLE, MAX_ANGLE, false, mCircleBackgroundPaint);
            canvas.drawArc(mPieChartRect, START_ANGLE, mPiePercent * MAX_ANGLE, false, mCircleForegroundPaint);
        }

        if (mImage != null) {
            // getClip returns a bitmap the size of the view, so it is drawn at the origin.
            canvas.drawBitmap(getClip(), 0, 0, mImagePaint);
        }
    }

    private void initValuesManuel() {

        int width = 0;
        int height = 0;

        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp != null) {
            width = lp.width;
            height = lp.height;
        }

        if(width == 0 || height == 0) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }

        initValues(width, height);
    }

    /**
     * Paints an opaque circle of mImageRadius at the view centre, then draws the image with SRC_IN
     * so only pixels inside the circle survive. Needs mImage set and a nonzero view size from
     * initValues, since Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap getClip() {
        Bitmap output = Bitmap.createBitmap(mViewWidth,
                mViewHeight, Bitmap.Config.ARGB_8888);

        Paint mImagePaint = new Paint();
        mImagePaint.setAntiAlias(true);
        mImagePaint.setFilterBitmap(true);
        Canvas bitmapCanvas = new Canvas(output);
        // Clears to fully transparent, so everything outside the circle stays see-through after
        // compositing.
        bitmapCanvas.drawARGB(0, 0, 0, 0);

        bitmapCanvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mImageRadius, mImagePaint);

        mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Scales the square source crop into the target rectangle inside the ring.
        bitmapCanvas.drawBitmap(mImage, mSourceImageRect, mTargetImageRect, mImagePaint);

        return output;
    }

    public void setImageDrawable(Drawable drawable) {
        // A null drawable is only logged, so the previous image stays in place.
        if(drawable == null) {
            LOG.e("ATTENTION: Can't draw a Drawable with a null reference!");
        } else {
            setImageBitmap(drawableToBitmap(drawable));
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap still replaces the stored image, so onDraw stops drawing one, but no crop
        // or redraw is requested.
        mImage = bitmap;

        if (mImage == null) {
            LOG.e("ATTENTION: Can't draw a Bitmap with a null reference!");
        } else {
            createSourceImageRect();
            LOG.v("mSourceImageRect = " + mSourceImageRect);
            invalidate();
        }
    }

    /**
     * Picks a centred square of the image. Example: 200x100 gives offsetX 100 and the rectangle
     * (50, 0, 150, 100).
     */
    private void createSourceImageRect() {
        if (mImage.getWidth() == mImage.getHeight()) {
            LOG.v("Square image found.");
            mSourceImageRect.set(0, 0, mImage.getWidth(), mImage.getHeight());
        } else {
            LOG.v("Rectangular image found.");
            int offsetX = 0, offsetY = 0, maxWidthOrHeight;

            if(mImage.getWidth() > mImage.getHeight()) {
                maxWidthOrHeight = mImage.getHeight();
                offsetX = mImage.getWidth() - maxWidthOrHeight;
            } else {
                maxWidthOrHeight = mImage.getWidth();
                offsetY = mImage.getHeight() - maxWidthOrHeight;
            }

            mSourceImageRect.set(offsetX / 2,
                    offsetY / 2,
                    offsetX / 2 + maxWidthOrHeight,
                    offsetY / 2 + maxWidthOrHeight);
        }
    }
    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered at its intrinsic
     * size, at least 1x1 because sizes like -1 from colour drawables are raised to 1.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initValues(w, h);
    }

    /**
     * Example with width and height 200, thickness 30 and padding 40: the arc rectangle is (20,
     * 20, 180, 180), the target rectangle (40, 40, 160, 160) and the radius (200 - 80) / 2 = 60.
     * The radius uses the width only.
     */
    private void initValues(int width, int height) {
        valuesInitialized = true;

        mViewWidth = width;
        mViewHeight = height;

        mPieChartRect = new RectF(
                (mCircleThickness /2 + MINOR_EXTRA_PADDING),
                (mCircleThickness /2 + MINOR_EXTRA_PADDING),
                width - mCircleThickness /2 - MINOR_EXTRA_PADDING,
                height - mCircleThickness /2 - MINOR_EXTRA_PADDING);

        // Casting to int truncates any fractional padding.
        mTargetImageRect.set((int)mCirclePadding, (int)mCirclePadding, (int)(width - mCirclePadding), (int)(height - mCirclePadding));
        mImageRadius = (width - mCirclePadding*2) / 2;

        LOG.v("mTargetImageRect = " + mTargetImageRect);
    }


    // ###########################
    // # # #  Data  # # # #
    // ###########################

    public void attachData(Pack data) {
        LOG.i("Pack data attached...");

        // Progress is read only when a ring exists; 75 becomes 0.75, a 270 degree sweep.
        if (mCircleThickness > 0) {
            setProgress(data.getProgress() / 100f);
        }

        loadFromUrl(data.getIconUrl());
    }

    /**
     * Recommendations carry no progress, so only the image is loaded and the current percent is
     * kept.
     */
    public void attachData(PackRecommendation data) {
        LOG.i("PackRecommendation data attached...");

        loadFromUrl(data.getIconUrl());
    }

    public void attachData(Section data) {
        LOG.i("Section data attached...");

        if (mCircleThickness > 0) {
            setProgress(data.getProgress() / 100f);
        }

        loadFromUrl(data.getIconUrl());
    }

    /**
     * Expects a fraction of the full circle and is not clamped; the change shows on the next draw.
     */
    public void setProgress(float progress) {
        mPiePercent = progress;
        invalidate();
    }


    // ###########################
    // # # # # Loader  # # # #
    // ###########################

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        LOG.i("On loaded Bitmap.");
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        LOG.e("Bitmap loading failed!");
        // Picasso's error drawable goes through setImageDrawable, which ignores a null.
        setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        LOG.i("On prepare loading...");
        // The placeholder is shown while the request runs.
        setImageDrawable(placeHolderDrawable);
    }

    public void loadFromUrl(final String url) {
        LOG.i("Try to loading image from url: " + url);

        // Defers the request to the view's message queue instead of starting it during the
        // caller's work.
        post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(getContext()).load(url).
                        placeholder(PLACE_HOLDER_IMAGE_RES_ID).
                        error(ERROR_IMAGE_RES_ID).
                        into(PieChartProgressImageView.this);
            }
        });
    }


    // ###########################
    // # # # # Color  # # # #
    // ###########################

    public final void setColorFilter(int color, PorterDuff.Mode mode) {
        // Colour filters affect only the image paint, never the ring paints.
        setColorFilter(new PorterDuffColorFilter(color, mode));
    }


    public final void setColorFilter(int color) {
        // SRC_ATOP tints only the image's opaque pixels with the colour.
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setColorFilter(ColorFilter cf) {
        mImagePaint.setColorFilter(cf);
        invalidate();
    }

}
