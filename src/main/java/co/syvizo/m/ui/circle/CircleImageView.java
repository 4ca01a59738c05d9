/*
 * Displays one bitmap, fetched by URL through Picasso, drawn into a square that is centered in the
 * view and inset by its padding. The view is its own Picasso target: loadFromUrl starts a request,
 * and the three Target callbacks store the placeholder, the result or the error image in mImage
 * and sourceRect before invalidating. onDraw then only has to scale that bitmap into targetRect,
 * which onSizeChanged rebuilds, and nothing is drawn before the first size is known. Subclasses
 * can swap the placeholder and read the drawing square.
 */
package co.syvizo.m.ui.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.learnometer.goal.setgoal.data.goalcontext.SetGoalDataContext;
import co.syvizo.m.packlist.dialog.MovePackModel;
import co.syvizo.m.practice.scope.Scope;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
* A simple image view that displays a bitmap in a filled circle
*/
public class CircleImageView extends View implements Target {

    private static final LLog LOG = LLogImpl.getLogger(CircleImageView.class);

    /**
     * Image drawn by onDraw; null until the first load callback, fallback or edit-mode preview
     * sets it, and replaced whole by every later one.
     */
    private Bitmap mImage;

    /**
     * Last size from onSizeChanged; both stay 0 until the view is first laid out, which keeps
     * onDraw from drawing.
     */
    private int mHeight;
    private int mWidth;

    /**
     * Bitmap filtering smooths the scaling from sourceRect to targetRect; setColorFilter changes
     * this paint, so a tint lasts across image changes.
     */
    private Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Reset to the full bounds of mImage whenever mImage changes, so the whole bitmap is stretched
     * into targetRect.
     */
    private Rect sourceRect = new Rect();
    private RectF targetRect = new RectF();

    /**
     * Outside the layout editor the attributes are obtained but unused; in edit mode attribute
     * index 0 of SemperImage, if set, becomes a preview image because no network load runs there.
     */
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SemperImage);

            if (isInEditMode()) {
                if (a.hasValue(0)) {
                    mImage = drawableToBitmap(a.getDrawable(0));
                    sourceRect.set(0, 0, mImage.getWidth(), mImage.getHeight());
                }
            }

            // The TypedArray must be recycled after use, whether or not a value was read.
            a.recycle();
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly; any other drawable is rendered once into a
     * new ARGB_8888 bitmap at its intrinsic size. The drawable must not be null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report a negative value, and createBitmap rejects
        // sizes below 1, so such a drawable is drawn into a 1x1 bitmap.
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public CircleImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each bind overload only passes the object's image URL to loadFromUrl, where a null or blank
     * URL falls back to the placeholder; the object itself must be non-null.
     */
    public void bind(SemperClassDataExtended data) {
        loadFromUrl(data.getIconUrl());
    }

    public void bind(GetPacksDetailsResponse data) {
        loadFromUrl(data.getIconUrl());
    }

    public void bind(PackElement packElement) {
        loadFromUrl(packElement.getImage());
    }

    public void bind(Pack pack) {
        loadFromUrl(pack.getIconUrl());
    }

    public void bind(PackRecommendation pack) {
        loadFromUrl(pack.getIconUrl());
    }

    public void bind(Section section) {
        loadFromUrl(section.getIconUrl());
    }

    public void bind(SetGoalDataContext data) {
        loadFromUrl(data.getIconUrl());
    }

    public void bind(MovePackModel data) {
        loadFromUrl(data.getIconUrl());
    }

    public void bind(Scope scope) {
        loadFromUrl(scope.getIconUrl());
    }

    public void clearImage() {
        setBitmapFailedDefault();
    }

    /**
     * Returns the live square that onDraw fills; it changes on every size change and is empty
     * before the first one.
     */
    protected RectF getImageRect() {
        return targetRect;
    }

    /**
     * Used as the loading placeholder, the Picasso error image and the local fallback, so an
     * override changes all three.
     */
    protected int getPlaceHolderImageId() {
        return R.drawable.i265_logo_semper_67dp;
    }

    public void loadFromUrl(final String imageUrl) {
        LOG.d("LOAD: " + imageUrl);

        try {

            // Cancels any request still pending for this view first, so an older URL finishing
            // late cannot overwrite the image for this one, for example when the view is rebound.
            Picasso.with(getContext()).cancelRequest(this);

            // A null or whitespace-only URL is never sent to Picasso; the placeholder is shown
            // through the failure path instead.
            if (imageUrl == null) {
                LOG.w("Image-URL must not be null!");
                setBitmapFailedDefault();
            } else if (imageUrl.trim().length() == 0) {
                LOG.w("Image-URL must not be empty!");
                setBitmapFailedDefault();
            } else {

                // Picasso reports back through the Target callbacks below: the placeholder, then
                // either the bitmap after CircleTransform or the error drawable.
                Picasso.with(getContext())
                        .load(imageUrl)
                        .placeholder(getPlaceHolderImageId())
                        .error(getPlaceHolderImageId())
                        .transform(new CircleTransform())
                        .into(this);
            }
        } catch (Exception e) {
            // Any exception while setting up the request is reported and the placeholder shown, so
            // it never reaches the caller.
            ExceptionHandler.logAndSendException(e);
            setBitmapFailedDefault();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // errorDrawable is the placeholder resource given to error(...) or loaded by
        // setBitmapFailedDefault; converting it to a bitmap lets one draw path serve every case.
        mImage = drawableToBitmap(errorDrawable);
        sourceRect.set(0, 0, mImage.getWidth(), mImage.getHeight());

        invalidate();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        mImage = bitmap;
        sourceRect.set(0, 0, mImage.getWidth(), mImage.getHeight());
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing until an image exists and a size is known; before that targetRect is still
        // empty.
        if (null != mImage && mWidth > 0 && mHeight > 0) {
            canvas.drawBitmap(mImage, sourceRect, targetRect, mImagePaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the edit-mode preview can set mImage before inflation finishes, so this redraw is
        // needed only there.
        if (isInEditMode()) {
            if (mImage != null) {
                invalidate();
            }
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        mImage = drawableToBitmap(placeHolderDrawable);
        sourceRect.set(0, 0, mImage.getWidth(), mImage.getHeight());

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // create a square based on the width and height.
        int smallerDimension = mWidth > mHeight ? mHeight : mWidth;
        // The square side is the smaller dimension, centered along the longer axis. Example: a
        // 100x60 view gives side 60, paddingX 20 and paddingY 0.
        int paddingX = (mWidth - smallerDimension) / 2;
        int paddingY = (mHeight - smallerDimension) / 2;

        // Each padding counts as at least 1px. Continuing the example with no padding set,
        // targetRect becomes (21, 1, 79, 59), a 58px square.
        final int paddingLeft = Math.max(1, getPaddingLeft());
        final int paddingRight = Math.max(1, getPaddingRight());
        final int paddingBottom = Math.max(1, getPaddingBottom());
        final int paddingTop = Math.max(1, getPaddingTop());

        // Left and top add padding while right and bottom subtract it from the centered square's
        // far edges, so padding shrinks the square from both sides.
        targetRect.set(
            paddingLeft + paddingX,
            paddingTop  + paddingY,
            smallerDimension + paddingX - paddingRight,
            smallerDimension + paddingY - paddingBottom);
    }

    public void setBitmapFailedDefault() {
        // Loads the placeholder locally and sends it through onBitmapFailed, the same route a
        // Picasso error takes.
        Drawable errorDrawable = ContextCompat.getDrawable(getContext(), getPlaceHolderImageId());
        onBitmapFailed(errorDrawable);
    }

    public final void setColorFilter(int color) {
        // SRC_ATOP recolors only pixels the image already covers, leaving transparent areas clear.
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public final void setColorFilter(int color, PorterDuff.Mode mode) {
        setColorFilter(new PorterDuffColorFilter(color, mode));
    }

    public void setColorFilter(ColorFilter colorFilter) {
        // The filter affects only the image paint, not what subclasses draw with a paint of their
        // own; invalidating applies it on the next draw.
        mImagePaint.setColorFilter(colorFilter);
        invalidate();
    }

}
