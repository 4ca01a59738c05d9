/*
 * Draws a row of star images for a fractional rating, one ImageView per star, rebuilt on every
 * change. The star count, initial rating, star size, spacing and colours come from the
 * UYBRatingBarView attributes, with a default size and yellow colour. Each star's bitmap comes
 * from a shared cache keyed by how much of the rating falls on that star, and stars with some
 * rating get the filled colour.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.views.misc.RatingStarImageCache;

public class StarRatingView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(StarRatingView.class, true);

    private static final int DEFAULT_COLOR = R.color.yellow_v4;
    private static final int AMOUNT_OF_STARS = 5;

    private final RatingStarImageCache starImageCache = RatingStarImageCache.getInstance();

    private int numberOfStars;
    private int starSpacing;
    private int starWidth;
    private int starHeight;
    private float rating;
    private int filledStarColor;
    private int openStarColor;

    public StarRatingView(Context context) {
        this(context, null, 0);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so every instance reads its attributes and draws
     * once on creation.
     */
    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defaultStarLength = getResources().getDimensionPixelSize(R.dimen.uyb8080_rating_view_width_one_star);

        this.filledStarColor = ContextCompat.getColor(getContext(), DEFAULT_COLOR);
        // The open colour starts equal to the filled one, so empty and filled stars are tinted
        // alike unless the open colour attribute is set.
        this.openStarColor = filledStarColor;

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.UYBRatingBarView);

            // attribute indices within R.styleable.UYBRatingBarView
            this.numberOfStars = array.getInteger(0, AMOUNT_OF_STARS);
            this.rating = array.getInteger(1, 0);
            this.starHeight = array.getDimensionPixelSize(2, defaultStarLength);
            this.starWidth = array.getDimensionPixelSize(3, defaultStarLength);
            this.starSpacing = array.getDimensionPixelSize(4, 0);

            if (array.hasValue(5)) {
                this.filledStarColor = array.getColor(5, filledStarColor);
            }

            if (array.hasValue(6)) {
                this.openStarColor = array.getColor(6, openStarColor);
            }

            // A TypedArray has to be recycled after use; reads must come before this call.
            array.recycle();
        }

        drawStars();
    }

    private void drawStars() {
        this.removeAllViews();

        for (int i = 0; i < this.numberOfStars; i++) {

            // The part of the rating left for star i: for rating 2.5 the stars get 2.5, 1.5, 0.5,
            // -0.5 and -1.5, so the first three take the filled colour and the last two the open
            // one.
            float starRating = rating - i;

            Bitmap starBitmap = starImageCache.getStarBitmap(getContext(), starRating);
            ImageView imageView = new ImageView(getContext());

            LayoutParams params = new LayoutParams(starWidth, starHeight);
            params.rightMargin = (i < 4) ? starSpacing : 0;

            imageView.setLayoutParams(params);
            imageView.setImageBitmap(starBitmap);

            imageView.setColorFilter((starRating > 0) ? filledStarColor : openStarColor);

            this.addView(imageView);
        }
    }

    /**
     * Clamps to the range 0 to numberOfStars before redrawing: with five stars, -1 becomes 0 and 7
     * becomes 5.
     */
    public void setRating(float rating) {
        rating = (rating < 0) ? 0 : rating;
        this.rating = (rating > numberOfStars) ? numberOfStars : rating;
        drawStars();
    }
}
