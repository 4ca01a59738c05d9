/*
 * Draws the inherited image and then a class icon decoded from resources on top of it. With
 * smallIcon set, the icon is a small square in the top-right corner of the image square; otherwise
 * everything shifts left and a full-size icon overlaps the image's right half. The smallIcon
 * attribute picks the variant, and the placeholder is swapped for a grey one.
 */
package co.syvizo.m.ui.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import co.syvizo.R;

/**
 * Basic circle view with a small icon to directly represent a class
 */
public class ClassCircleImageView extends CircleImageView {

    private final RectF targetRect = new RectF();

    /**
     * Field initializers run after the superclass constructor, so getResources works here;
     * sourceRect must stay declared after classIcon because it reads its size.
     */
    private final Bitmap classIcon = BitmapFactory.decodeResource(getResources(), R.drawable.class_icon);
    private final Rect sourceRect = new Rect(0, 0, classIcon.getWidth(), classIcon.getHeight());

    private boolean smallIcon;

    public ClassCircleImageView(Context context) {
        this(context, null, 0);
    }

    public ClassCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClassCircleImageView);

            if (a.hasValue(0)) {
                smallIcon = a.getBoolean(0, false);
            }

            a.recycle();
        }
    }


    @Override
    protected int getPlaceHolderImageId() {
        return R.drawable.circle_grey_inactive;
    }

    @Override
    public void onDraw(Canvas canvas) {

        RectF backgroundRect = getImageRect();

        if (!smallIcon) {
            // Shifting left by a quarter of the square makes room for the overlapping icon.
            // Example: a square from 1 to 99 (width 98) shifts by 24.5, so the image spans -23.5
            // to 74.5, and the icon, set from 50 to 148, lands at 25.5 to 123.5.
            canvas.translate(-backgroundRect.width() / 4, 0);
        }
        super.onDraw(canvas);

        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            if (smallIcon) {
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.v4_24dp);
                int height = getContext().getResources().getDimensionPixelSize(R.dimen.v4_24dp);

                targetRect.set(
                            backgroundRect.right - width,
                            backgroundRect.top,
                            backgroundRect.right,
                            backgroundRect.top + height
                );
            } else {
                targetRect.set(
                        backgroundRect.right - backgroundRect.width() / 2, backgroundRect.top,
                        backgroundRect.right + backgroundRect.width() / 2, backgroundRect.top + backgroundRect.height()
                );
            }

            // Drawn with no paint, so the color filter set on the inherited image does not tint
            // the icon.
            canvas.drawBitmap(classIcon, sourceRect, targetRect, null);
        }
    }
}
