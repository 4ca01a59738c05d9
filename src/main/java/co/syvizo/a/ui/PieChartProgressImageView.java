/*
 * Draws a bitmap cropped to a centered square and clipped to a circle, optionally inside a
 * two-color ring that shows a progress fraction. Attributes read at construction set the image,
 * inner margin, ring thickness, progress and colors, and a positive thickness decides whether the
 * image is inset by thickness plus margin. onSizeChanged, or a fallback on the first draw,
 * computes the arc bounds, the image target rectangle and the circle radius. setImageBitmap
 * computes the source square and invalidates, and onDraw paints the arcs first and then a freshly
 * composed circular clip. Picasso Target callbacks feed placeholder, loaded and error images
 * through setImageDrawable, and the attachData overloads turn percent progress into a fraction and
 * start URL loads.
 */
package co.syvizo.a.ui;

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
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.Section;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PieChartProgressImageView extends View implements Target {

    private static final LLog LOG = LLogImpl.getLogger(PieChartProgressImageView.class);

    /**
     * Android measures arc angles clockwise from the 3 o'clock position, so -90 starts the ring at
     * 12 o'clock.
     */
    private static final float START_ANGLE = -90f;
    private static final float MAX_ANGLE = 360;
    /**
     * Picasso shows these resources while a URL loads and after a load fails.
     */
    private static final int PLACE_HOLDER_IMAGE_RES_ID = R.drawable.pack_header_clip;
    private static final int ERROR_IMAGE_RES_ID = R.drawable.i265_logo_semper_67dp;
    /**
     * Pixels between the view edge and the outer edge of the ring stroke.
     */
    private static final int MINOR_EXTRA_PADDING = 5;

    /**
     * Zero means no ring: hasBars is true only for a positive value, and createBarPaint uses this
     * as the stroke width.
     */
    private float mBarThickness = 0;

    /**
     * Centered square area of mImage, rebuilt by prepareImageRect each time a non-null bitmap is
     * set.
     */
    private final Rect mSourceImageRect = new Rect();
    /**
     * Destination of the image, inset by mBarPadding on every side.
     */
    private final Rect mTargetImageRect = new Rect();
    /**
     * Arc bounds inset by half the stroke width plus MINOR_EXTRA_PADDING, because a stroke is
     * centered on the arc path.
     */
    private final RectF mPieChartRect = new RectF();
    private final Paint mBarBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBarForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Paints the finished circular clip onto the view, so a color filter set on it tints the image
     * but not the ring.
     */
    private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Bitmap mImage;
    /**
     * Radius of the clipping circle, derived from the width alone in initValues.
     */
    private float mImageRadius;
    private float mBarPadding;
    /**
     * Fraction of a full turn: fillBarProgress divides percent values by 100, so 45 becomes 0.45.
     */
    private float mPiePercent;
    private float mImageMargin;
    private int mViewHeight;
    private int mViewWidth;

    /**
     * Set by initValues so onDraw can tell whether the geometry was ever computed.
     */
    private boolean valuesInitialized;

    public PieChartProgressImageView(Context context) {
        super(context);
        // With no attributes the thickness stays 0, so no ring is drawn and both paddings become
        // 0.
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

    /**
     * Create new PieChartProgress without pie chart bars.
     * Use this for simple drawing of circle cropped images
     * @param context The context
     * @return A new PieChartProgressImageView
     */
    public static PieChartProgressImageView createWithoutBars(Context context) {
        PieChartProgressImageView progressImageView = new PieChartProgressImageView(context);
        // Thickness 0 makes hasBars false, so drawBars draws nothing and fillBarProgress ignores
        // progress.
        progressImageView.setBarThickness(0);
        return progressImageView;
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Must run before initBarAndPaddingData, which reads the thickness and margin loaded
            // here.
            loadFromAttributes(attrs);
        }
        initBarAndPaddingData();
    }

    private void loadFromAttributes(AttributeSet attrs) {
        loadFromPieChartImageAttributesAttributes(attrs);
        loadFromResultPieChartAttributes(attrs);
    }

    private void loadFromPieChartImageAttributesAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PieChartProgressImageView);
        loadImageAttributes(typedArray);
        // TypedArray instances have to be recycled once read; the second attribute set obtains its
        // own array.
        typedArray.recycle();
    }

    private void loadImageAttributes(TypedArray typedArray) {
        if (typedArray.hasValue(R.styleable.PieChartProgressImageView_image)) {
            // Non-bitmap drawables are rasterized at their intrinsic size by drawableToBitmap.
            mImage = drawableToBitmap(typedArray.getDrawable(R.styleable.PieChartProgressImageView_image));
            setImageBitmap(mImage);
        }

        // Defaults to 10 px; initBarAndPaddingData resets it to 0 when there is no ring.
        mImageMargin = typedArray.getDimensionPixelSize(R.styleable.PieChartProgressImageView_innerMargin, 10);
    }

    private void loadFromResultPieChartAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResultPieChart);
        loadBarAttributes(typedArray);
        typedArray.recycle();
    }

    private void loadBarAttributes(TypedArray typedArray) {
        // Read before hasBars and before createBarPaint, which both depend on this value.
        mBarThickness = typedArray.getDimensionPixelSize(R.styleable.ResultPieChart_thickness, 0);
        if (hasBars()) {
            initBars(typedArray);
        }
    }

    private void initBars(TypedArray typedArray) {
        // The progress attribute is read as a ready fraction, unlike attachData, which takes
        // percents.
        mPiePercent = typedArray.getFloat(R.styleable.ResultPieChart_progress, 0);
        final int mBarBackgroundColor = loadColorForBarFromAttributes(typedArray, R.styleable.ResultPieChart_backgroundColor, getColor(R.color.progressbar_background));
        final int mBarForegroundColor = loadColorForBarFromAttributes(typedArray, R.styleable.ResultPieChart_foregroundColor, getColor(R.color.progressbar_foreground));

        // Paint.set copies the new paint's settings into the final fields.
        mBarBackgroundPaint.set(createBarPaint(mBarBackgroundColor));
        mBarForegroundPaint.set(createBarPaint(mBarForegroundColor));
    }

    /*
     * Load color from styled attributes.
     * use a default color if no value is set.
     */
    private int loadColorForBarFromAttributes(TypedArray typedArray, int styleKey, int defaultColor) {
        // When the attribute is absent the default color from resources is used.
        return typedArray.hasValue(styleKey) ? typedArray.getColor(styleKey, defaultColor) : defaultColor;
    }

    private int getColor(int colorResId) {
        return getResources().getColor(colorResId);
    }

    private Paint createBarPaint(int barColor) {
        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        // STROKE makes drawArc paint a ring whose width is the bar thickness instead of a filled
        // wedge.
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(mBarThickness);
        return barPaint;
    }

    /**
     * If the pie-chart bars are not drawn we have no need for margin and bar padding.
     */
    private void initBarAndPaddingData() {
        if (hasNoBars()) {
            mImageMargin = 0;
            mBarPadding = 0;
        } else {
            // Example: thickness 8 and margin 10 give padding 18, so the image sits 18 px inside
            // each edge.
            mBarPadding = mBarThickness + mImageMargin;
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is kept as null, so drawImage skips the image until a new one arrives.
        mImage = bitmap;
        if (mImage != null) {
            startDrawingImage();
        } else {
            LOG.e("ATTENTION: Can't draw a Bitmap with a null reference!");
        }
    }

    private void startDrawingImage() {
        createSourceImageRect();
    }

    private void createSourceImageRect() {
        prepareImageRect();
        // Requests a redraw so onDraw uses the new source rectangle.
        invalidate();
    }

    private void prepareImageRect() {
        if (isSquareImage()) {
            createSquareImageRect();
        } else {
            createNonSquareImageRect();
        }
    }

    private boolean isSquareImage() {
        return mImage.getWidth() == mImage.getHeight();
    }

    private void createSquareImageRect() {
        LOG.v("Square image found.");
        mSourceImageRect.set(0, 0, mImage.getWidth(), mImage.getHeight());
    }

    private void createNonSquareImageRect() {
        int offsetX = 0;
        int offsetY = 0;
        int maxWidthOrHeight;
        // The longer side is cropped by equal amounts on both ends to give a centered square.
        if (mImage.getWidth() > mImage.getHeight()) {
            maxWidthOrHeight = mImage.getHeight();
            offsetX = mImage.getWidth() - maxWidthOrHeight;
        } else {
            maxWidthOrHeight = mImage.getWidth();
            offsetY = mImage.getHeight() - maxWidthOrHeight;
        }
        // Example: 300x200 gives side 200 and offsetX 100, so the rectangle is (50, 0, 250, 200).
        mSourceImageRect.set(offsetX / 2, offsetY / 2,
                offsetX / 2 + maxWidthOrHeight, offsetY / 2 + maxWidthOrHeight);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands over its bitmap without being redrawn.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1, and Bitmap.createBitmap throws for sizes
        // below 1, so both sides are clamped to at least 1.
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds equal to the bitmap make the drawable fill it completely.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry is recomputed on every size change from the new width and height.
        initValues(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Covers a draw that happens before onSizeChanged has supplied a size.
        initValuesIfNoInitWasDone();
        drawBars(canvas);
        // Called after drawBars, so the image is painted over any part of the ring it overlaps.
        drawImage(canvas);
    }

    private void initValuesIfNoInitWasDone() {
        if (!valuesInitialized) {
            initValuesManuel();
        }
    }

    private void drawBars(Canvas canvas) {

        if (hasBars()) {
            // Draw background pie chart
            canvas.drawArc(mPieChartRect, START_ANGLE + mPiePercent * MAX_ANGLE, MAX_ANGLE, false, mBarBackgroundPaint);

            // Draw here the forground data like the value progress
            canvas.drawArc(mPieChartRect, START_ANGLE, MAX_ANGLE * mPiePercent, false, mBarForegroundPaint);
        }
    }

    private void drawImage(Canvas canvas) {
        if (mImage != null) {
            // The clip is as large as the view and is drawn at the origin, so the target rectangle
            // lands in view coordinates.
            canvas.drawBitmap(getClip(), 0, 0, mImagePaint);
        }
    }

    private void initValuesManuel() {
        int width = 0;
        int height = 0;

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // preferred normal case
            width = lp.width;
            height = lp.height;
        }

        // Only an exact 0 in either dimension switches to the measured size.
        if (width == 0 || height == 0) {
            // fall back to the measured size if the layout params give no usable values
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }

        initValues(width, height);
    }

    private void initValues(int width, int height) {
        // Set first so later draws do not repeat this fallback.
        valuesInitialized = true;

        initPieChartRect(width, height);
        initTargetImageRect(width, height);

        mViewWidth = width;
        mViewHeight = height;

        // Example: width 200 and padding 18 give radius 82; the height plays no part.
        mImageRadius = (width - mBarPadding * 2) / 2;

        if (! isInEditMode()) LOG.v("mTargetImageRect = " + mTargetImageRect);

    }

    private void initTargetImageRect(int width, int height) {
        // Casting to int truncates any fractional padding.
        int left = (int) mBarPadding;
        int top = (int) mBarPadding;
        int right = (int) (width - mBarPadding);
        int bottom = (int) (height - mBarPadding);

        mTargetImageRect.set(left, top, right, bottom);
    }

    private void initPieChartRect(int width, int height) {
        // Example: thickness 8 puts the left edge at 9, so the stroke covers 5 to 13 px from the
        // border.
        float left = MINOR_EXTRA_PADDING + mBarThickness / 2;
        float top = MINOR_EXTRA_PADDING + mBarThickness / 2;
        float right = width - mBarThickness / 2 - MINOR_EXTRA_PADDING;
        float bottom = height - mBarThickness / 2 - MINOR_EXTRA_PADDING;

        mPieChartRect.set(left, top, right, bottom);


    }

    public Bitmap getClip() {
        // Needs mViewWidth and mViewHeight above 0, otherwise Bitmap.createBitmap throws; both
        // come from initValues.
        Bitmap output = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);

        // This local paint shadows the field, so the color filter is not used here; drawImage
        // applies it when it draws the result.
        Paint mImagePaint = new Paint();
        mImagePaint.setAntiAlias(true);
        mImagePaint.setFilterBitmap(true);

        Canvas bitmapCanvas = new Canvas(output);
        // Starts from fully transparent pixels so everything outside the circle stays clear.
        bitmapCanvas.drawARGB(0, 0, 0, 0);
        bitmapCanvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mImageRadius, mImagePaint);
        // The circle is drawn first as a mask; SRC_IN then keeps image pixels only where the
        // circle is opaque.
        mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The square source is scaled into the target rectangle, so a non-square view stretches
        // the image.
        bitmapCanvas.drawBitmap(mImage, mSourceImageRect, mTargetImageRect, mImagePaint);
        return output;
    }

    public void attachData(Pack data) {
        LOG.i("Pack data attached...");

        // The progress arrives as a percent and is stored only when the view has a ring.
        fillBarProgress(data.getProgress());
        loadFromUrl(data.getIconUrl());
    }

    private void fillBarProgress(float progress) {
        if (hasBars()) {
            setProgress(progress / 100f);
        }
    }

    private void setProgress(float progress) {
        mPiePercent = progress;
        invalidate();
    }

    public void loadFromUrl(final String url) {
        LOG.i("Try to loading image from url: " + url);
        // Runs the request later from the view's message queue; Picasso then calls onPrepareLoad,
        // followed by onBitmapLoaded or onBitmapFailed.
        post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(PLACE_HOLDER_IMAGE_RES_ID)
                        .error(ERROR_IMAGE_RES_ID)
                        .into(PieChartProgressImageView.this);
            }
        });
    }

    public void attachData(PackRecommendation data) {
        LOG.i("PackRecommendation data attached...");
        // Recommendations carry no progress, so the ring keeps its current value.
        loadFromUrl(data.getIconUrl());
    }

    public void attachData(Section data) {
        LOG.i("Section data attached...");
        // Used only when data is null; fillBarProgress then turns it into a fraction of 0.3.
        float progress = 30;
        if (null != data) {
            progress = data.getProgress();
            loadFromUrl(data.getIconUrl());
        } else {
            // The exception is reported, not thrown, and the fallback progress is still applied.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Data argument should never be Null!"));
        }

        fillBarProgress(progress);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        LOG.i("On loaded Bitmap.");
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        LOG.e("Bitmap loading failed!");
        // A null error drawable is logged and leaves the current image in place.
        setImageDrawable(errorDrawable);
    }

    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            LOG.e("ATTENTION: Can't draw a Drawable with a null reference!");
        } else {
            setImageBitmap(drawableToBitmap(drawable));
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        LOG.i("On prepare loading...");
        // Shows the placeholder until Picasso reports success or failure.
        setImageDrawable(placeHolderDrawable);
    }


    /**
     * Sets a color filter that will be invoked for the image drawn by the
     * PieChartProgressImageView, using {@link PorterDuff.Mode#SRC_ATOP}.
     *
     * @see #setColorFilter
     */
    public final void setColorFilter(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sets a color filter that will be invoked for the image drawn by the
     * PieChartProgressImageView.
     *
     * @param color    Color to use for tinting.
     * @param mode     PorterDuff Mode to use in tinting.
     */
    public final void setColorFilter(int color, PorterDuff.Mode mode) {
        setColorFilter(new PorterDuffColorFilter(color, mode));
    }

    /**
     * Apply an arbitrary colorFilter
     */
    public void setColorFilter(ColorFilter colorFilter) {
        // The setColorFilter overloads all end here; the ring paints are not changed.
        mImagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    private boolean hasBars() {
        return mBarThickness > 0;
    }

    private boolean hasNoBars() {
        return ! hasBars();
    }

    private void setBarThickness(int barThickness) {
        // Stores the value only; mBarPadding and the bar paints keep what init computed.
        this.mBarThickness = barThickness;
    }
}
