/*
 * Draws a bitmap clipped to a circle, optionally surrounded by a ring-shaped progress bar, and
 * serves as a Picasso Target so remote images can land in it. Images arrive from an XML attribute,
 * from attachData through Picasso, or from the Target callbacks; each is turned into a bitmap with
 * a centered square crop, and the view is invalidated. On draw, geometry is taken from
 * onSizeChanged, or worked out from layout params or measured size if that has not run; then the
 * background and foreground arcs are drawn, then the masked image. A bar thickness of zero turns
 * off the bars and zeroes the image margin and bar padding.
 */
package co.syvizo.m.ui;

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
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.section.Section;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PieChartProgressImageView extends View implements Target {

    private static final LLog LOG = LLogImpl.getLogger(PieChartProgressImageView.class, true);

    private static final float MAX_ANGLE = 360f;
    /**
     * Canvas angles run clockwise from 3 o'clock, so starting at -90 puts zero progress at 12
     * o'clock.
     */
    private static final float START_ANGLE = 0f - 90;
    /**
     * Pixels kept between the outer edge of the ring stroke and the view edge.
     */
    private static final int MINOR_EXTRA_PADDING = 5;
    private static final int PLACE_HOLDER_IMAGE_RES_ID = R.drawable.pack_header_clip;
    private static final int ERROR_IMAGE_RES_ID = R.drawable.i265_logo_semper_67dp;

    /**
     * Fraction of the full circle, where 1 is 360 degrees; attachData divides a percentage by 100,
     * while the XML attribute is stored as given.
     */
    private float mPiePercent;
    private float mBarThickness = 0;
    /**
     * Inset from each view edge to the image target rect: thickness plus margin when bars exist,
     * otherwise 0.
     */
    private float mBarPadding;

    /**
     * Both bar paints are overwritten through set() in initBars; without a positive thickness they
     * are never configured, and drawBars skips them.
     */
    private final Paint mBarBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBarForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Crop of the source image, in image pixels; it is scaled into mTargetImageRect, which is in
     * view pixels.
     */
    private final Rect mSourceImageRect = new Rect();
    private final Rect mTargetImageRect = new Rect();
    private final RectF mPieChartRect = new RectF();
    private Bitmap mImage;
    private float mImageMargin;
    private float mImageRadius;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Set by the first initValues call, so onDraw computes geometry itself only when onSizeChanged
     * has not yet run.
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

    public PieChartProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Stroke width is read from mBarThickness at call time, so the thickness must already be
     * loaded, as loadBarAttributes does before initBars.
     */
    private Paint createBarPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mBarThickness);
        return paint;
    }

    /**
     * Crops the centered square. For example, 300x200 gives squareWidth 200 and a horizontal
     * excess of 100, so the rect is (50, 0, 250, 200); 200x300 gives (0, 50, 200, 250).
     */
    private void createNonSquareImageRect() {
        int width = 0;
        int height = 0;
        int squareWidth = 0;
        if (mImage.getWidth() > mImage.getHeight()) {
            squareWidth = mImage.getHeight();
            width = mImage.getWidth() - squareWidth;
        } else {
            squareWidth = mImage.getWidth();
            height = mImage.getHeight() - squareWidth;
        }
        mSourceImageRect.set(width / 2, height / 2, width / 2 + squareWidth, height / 2 + squareWidth);
    }

    private void createSourceImageRect() {
        prepareImageRect();
        invalidate();
    }

    private void createSquareImageRect() {
        LOG.v("Square image found.");
        mSourceImageRect.set(0, 0, mImage.getWidth(), mImage.getHeight());
    }

    /**
     * init(null) has already zeroed the margin and padding because the thickness starts at 0, so
     * the image fills the view.
     */
    public static PieChartProgressImageView createWithoutBars(Context context) {
        PieChartProgressImageView imageView = new PieChartProgressImageView(context);
        imageView.setBarThickness(0);
        return imageView;
    }

    private void drawBars(Canvas canvas) {
        if (hasBars()) {
            // The background ring sweeps a full circle from the end of the progress; the
            // foreground is drawn after it and covers the part they share. At 0.25 the foreground
            // sweeps 90 degrees from 12 o'clock.
            canvas.drawArc(mPieChartRect, START_ANGLE + (mPiePercent * MAX_ANGLE), MAX_ANGLE, false, mBarBackgroundPaint);
            canvas.drawArc(mPieChartRect, START_ANGLE, mPiePercent * MAX_ANGLE, false, mBarForegroundPaint);
        }
    }

    private void drawImage(final Canvas canvas) {
        if (mImage != null) {
            // getClip builds a new view-sized masked bitmap on every draw; it is drawn at the
            // origin because the bitmap already covers the whole view.
            canvas.drawBitmap(getClip(), 0, 0, mImagePaint);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size, using 1 for a dimension that is not positive; a
     * ColorDrawable, for example, reports -1.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        final int bitmapWidth = intrinsicWidth > 0 ? intrinsicWidth : 1;
        final int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Takes a percentage, so 45 becomes 0.45; it is ignored when the view has no bars.
     */
    private void fillBarProgress(float progress) {
        if (hasBars()) {
            setProgress(progress / 100f);
        }
    }

    private int getColor(int colorResId) {
        return getResources().getColor(colorResId);
    }

    private boolean hasBars() {
        return mBarThickness > 0;
    }

    private boolean hasNoBars() {
        return !hasBars();
    }

    /**
     * Attributes must load first because the padding below depends on the thickness and the margin
     * they set.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            loadFromAttributes(attrs);
        }

        initBarAndPaddingData();
    }

    /**
     * For example, thickness 8 and margin 10 give a padding of 18.
     */
    private void initBarAndPaddingData() {
        if (hasNoBars()) {
            mImageMargin = 0;
            mBarPadding = 0;
        } else {
            mBarPadding = mBarThickness + mImageMargin;
        }
    }

    /**
     * In the ResultPieChart styleable, index 0 is the percent, 2 the background color and 3 the
     * foreground color; missing colors fall back to the progressbar color resources.
     */
    private void initBars(TypedArray typedArray) {
        mPiePercent = typedArray.getFloat(0, 0f);
        int barBackgroundColor = loadColorForBarFromAttributes(typedArray, 2, getColor(R.color.progressbar_background));
        int barForegroundColor = loadColorForBarFromAttributes(typedArray, 3, getColor(R.color.progressbar_foreground));
        mBarBackgroundPaint.set(createBarPaint(barBackgroundColor));
        mBarForegroundPaint.set(createBarPaint(barForegroundColor));
    }

    /**
     * A stroke is centered on its path, so insetting by half the thickness plus 5 keeps the whole
     * ring inside the view; 100x100 with thickness 8 gives (9, 9, 91, 91).
     */
    private void initPieChartRect(final int viewWidth, final int viewHeight) {
        final float left = (mBarThickness / 2) + MINOR_EXTRA_PADDING;
        final float top = (mBarThickness / 2) + MINOR_EXTRA_PADDING;
        final float right = viewWidth - (mBarThickness / 2) - MINOR_EXTRA_PADDING;
        final float bottom = viewHeight - (mBarThickness / 2) - MINOR_EXTRA_PADDING;
        mPieChartRect.set(left, top, right, bottom);
    }

    /**
     * The casts truncate any fractional padding.
     */
    private void initTargetImageRect(final int viewWidth, final int viewHeight) {
        final int left = (int) mBarPadding;
        final int top = (int) mBarPadding;
        final int right = (int) (viewWidth - mBarPadding);
        final int bottom = (int) (viewHeight - mBarPadding);
        mTargetImageRect.set(left, top, right, bottom);
    }

    /**
     * The radius uses only the width; a width of 100 with padding 18 gives a diameter of 64 and a
     * radius of 32, and getClip centers this circle in the view.
     */
    private void initValues(final int viewWidth, final int viewHeight) {
        valuesInitialized = true;
        initPieChartRect(viewWidth, viewHeight);
        initTargetImageRect(viewWidth, viewHeight);
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        final float fullCircleDiameter = viewWidth - (mBarPadding * 2);
        mImageRadius = fullCircleDiameter / 2;
        if (!isInEditMode()) {
            LOG.v("mTargetImageRect = " + mTargetImageRect);
        }
    }

    private void initValuesIfNoInitWasDone() {
        if (!valuesInitialized) {
            initValuesManuel();
        }
    }

    /**
     * Uses explicit layout-param sizes, falling back to the measured size when params are absent
     * or either value is zero.
     */
    private void initValuesManuel() {
        int viewWidth = 0;
        int viewHeight = 0;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            viewWidth = layoutParams.width;
            viewHeight = layoutParams.height;
        }
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }
        initValues(viewWidth, viewHeight);
    }

    private boolean isSquareImage() {
        return mImage.getWidth() == mImage.getHeight();
    }

    /**
     * Thickness defaults to 0; the percent and colors are read only when it is positive.
     */
    private void loadBarAttributes(TypedArray typedArray) {
        mBarThickness = typedArray.getDimensionPixelSize(1, 0);
        if (hasBars()) {
            initBars(typedArray);
        }
    }

    private int loadColorForBarFromAttributes(final TypedArray typedArray, final int index,
            final int defaultResourceColor) {
        return typedArray.hasValue(index) ? typedArray.getColor(index, defaultResourceColor) : defaultResourceColor;
    }

    private void loadFromAttributes(AttributeSet attrs) {
        loadFromPieChartImageAttributesAttributes(attrs);
        loadFromResultPieChartAttributes(attrs);
    }

    /**
     * In this styleable, index 0 is the image drawable and index 1 the image margin.
     */
    private void loadFromPieChartImageAttributesAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PieChartProgressImageView);
        loadImageAttributes(typedArray);
        typedArray.recycle();
    }

    private void loadFromResultPieChartAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResultPieChart);
        loadBarAttributes(typedArray);
        typedArray.recycle();
    }

    /**
     * The margin defaults to 10 px; setImageBitmap here only prepares the crop and invalidates,
     * and drawing waits until a size is known.
     */
    private void loadImageAttributes(TypedArray typedArray) {
        if (typedArray.hasValue(0)) {
            mImage = drawableToBitmap(typedArray.getDrawable(0));
            setImageBitmap(mImage);
        }
        mImageMargin = typedArray.getDimensionPixelSize(1, 10);
    }

    private void prepareImageRect() {
        if (isSquareImage()) {
            createSquareImageRect();
        } else {
            createNonSquareImageRect();
        }
    }

    private void setBarThickness(final int pixel) {
        mBarThickness = pixel;
    }

    private void setProgress(float newprogress) {
        mPiePercent = newprogress;
        invalidate();
    }

    private void startDrawingImage() {
        createSourceImageRect();
    }

    /**
     * Sets the progress first, then starts the asynchronous icon load.
     */
    public void attachData(Pack pack) {
        LOG.i("Pack data attached...");
        fillBarProgress(pack.getProgress());
        loadFromUrl(pack.getIconUrl());
    }

    /**
     * Loads only the icon; the bar progress is left as it is.
     */
    public void attachData(PackRecommendation packRecommendation) {
        LOG.i("PackRecommendation data attached...");
        loadFromUrl(packRecommendation.getIconUrl());
    }

    /**
     * A null section is reported through ExceptionHandler and the bar falls back to 30%; no image
     * load is started.
     */
    public void attachData(final Section section) {
        LOG.i("Section data attached...");

        float progress = 30;
        if (section != null) {
            progress = section.getProgress();
            loadFromUrl(section.getIconUrl());
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Data argument should never be Null!"));
        }
        fillBarProgress(progress);
    }

    /**
     * Fills a transparent view-sized bitmap with an opaque centered circle, then draws with
     * SRC_IN, so image pixels survive only inside that circle. The source crop is scaled into the
     * target rect.
     */
    public Bitmap getClip() {
        final Bitmap output = Bitmap.createBitmap(mViewWidth, mViewHeight,
                Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        final Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mImageRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mImage, mSourceImageRect, mTargetImageRect, paint);
        return output;
    }

    /**
     * post() delays the Picasso request until the view's message queue runs it; this view is the
     * Target, so the placeholder, error and result all return through the callbacks below.
     */
    public void loadFromUrl(final String url) {
        LOG.i("Try to loading image from url: " + url);
        post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(getContext()).load(url)
                        .placeholder(PLACE_HOLDER_IMAGE_RES_ID)
                        .error(ERROR_IMAGE_RES_ID)
                        .into(PieChartProgressImageView.this);
            }
        });
    }

    /**
     * Receives the drawable registered through error(), which is converted to a bitmap and shown.
     */
    @Override
    public void onBitmapFailed(Drawable d) {
        LOG.e("Bitmap loading failed!");
        setImageDrawable(d);
    }

    /**
     * Replaces the placeholder with the downloaded bitmap and recomputes the crop.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
        LOG.i("On loaded Bitmap.");
        setImageBitmap(bitmap);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        initValuesIfNoInitWasDone();
        drawBars(canvas);
        drawImage(canvas);
    }

    /**
     * Receives the placeholder drawable while the download is pending.
     */
    @Override
    public void onPrepareLoad(Drawable d) {
        LOG.i("On prepare loading...");
        setImageDrawable(d);
    }

    /**
     * Recomputes all geometry whenever the view is resized.
     */
    @Override
    protected void onSizeChanged(final int viewWidth, final int viewHeight, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(viewWidth, viewHeight, oldWidth, oldHeight);
        initValues(viewWidth, viewHeight);
    }

    /**
     * SRC_ATOP tints only where the image already has opaque pixels.
     */
    public final void setColorFilter(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public final void setColorFilter(int color, PorterDuff.Mode mode) {
        setColorFilter(new PorterDuffColorFilter(color, mode));
    }

    /**
     * The filter applies to mImagePaint, which drawImage uses for the circular clip.
     */
    public void setColorFilter(ColorFilter cf) {
        mImagePaint.setColorFilter(cf);
        invalidate();
    }

    /**
     * A null bitmap is stored, so drawImage draws nothing until a new image arrives.
     */
    public void setImageBitmap(Bitmap bm) {
        mImage = bm;
        if (null != mImage) {
            startDrawingImage();
        } else {
            LOG.e("ATTENTION: Can't draw a Bitmap with a null reference!");
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            setImageBitmap(drawableToBitmap(drawable));
        } else {
            LOG.e("ATTENTION: Can't draw a Drawable with a null reference!");
        }
    }
}
