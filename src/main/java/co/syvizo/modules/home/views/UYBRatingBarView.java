/*
 * Row of tappable star images used as a rating input. The constructor reads star count, starting
 * rating, star size and spacing from XML attributes, then builds one ImageView per star tagged
 * with its 1-based position. A tap or setRating passes that position to rateStars, which fills
 * every star up to it and outlines the rest, and records it as the value getRating returns.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.List;

public class UYBRatingBarView extends LinearLayout implements View.OnClickListener
{

    private static final LLog LOG = LLog.getLogger(UYBRatingBarView.class);

    private static final int AMOUNT_OF_STARS = 5;

    private List<ImageView> stars = new ArrayList<>();

    private int numberOfStars;
    private int rating;
    private int starHeight;
    private int starWidth;
    private int starSpacing;
    /**
     * Last rating passed to rateStars, or the XML starting rating before that; it is stored as
     * given, even when outside 1 to numberOfStars.
     */
    private int clickedStarID;


    public UYBRatingBarView(Context context)
    {
        this(context, null);
    }

    public UYBRatingBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UYBRatingBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        int defaultStarSize = getResources().getDimensionPixelSize(R.dimen.uyb8080_rating_view_width_one_star);

        numberOfStars = AMOUNT_OF_STARS;
        starHeight = defaultStarSize;
        starWidth = defaultStarSize;

        // Without XML attributes the bar keeps five default-sized stars with no spacing and a
        // rating of zero, so every star starts outlined.
        if(attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UYBRatingBarView);

            numberOfStars = a.getInteger(R.styleable.UYBRatingBarView_total_amount_of_stars, AMOUNT_OF_STARS);
            rating = a.getInteger(R.styleable.UYBRatingBarView_rating_star_int, 0);
            clickedStarID = rating;
            starHeight = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_height, defaultStarSize);
            starWidth = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_width, defaultStarSize);
            starSpacing = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_spacing, 0);

            a.recycle();
        }

        for (int i = 0; i < numberOfStars; i++)
        {
            ImageView imageView = new ImageView(getContext());

            LayoutParams lp = new LayoutParams(starWidth, starHeight);
            // Spacing goes to the right of the first four stars only; with five stars this leaves
            // no trailing gap after the last one.
            lp.rightMargin = (i < 4) ? starSpacing : 0;
            imageView.setLayoutParams(lp);
            // The 1-based tag is the rating a tap on this star produces; onClick unboxes it back
            // to an int.
            imageView.setTag(i+1);
            imageView.setOnClickListener(this);

            // Example: a starting rating of 3 fills indices 0, 1 and 2 and outlines 3 and 4.
            if(i < rating)
            {
                setStarSelected(imageView);
            } else
            {
                setStarDeselected(imageView);
            }

            addView(imageView);
            stars.add(imageView);
        }

    }

    private void setStarSelected(ImageView v)
    {
        v.setImageResource(R.drawable.i234_star_48dp);
        v.setColorFilter(getResources().getColor(R.color.yellow_v4));
        v.invalidate();
    }

    private void setStarDeselected(ImageView v)
    {
        v.setImageResource(R.drawable.i235_star_outline_48dp);
        v.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        v.invalidate();
    }


    @Override
    public void onClick(View v)
    {
        if(v instanceof ImageView)
        {
            rateStars((int) v.getTag());
        } else
        {
            LOG.e("Cant handle click on " + v);
        }
    }

    private void rateStars(int rating)
    {
        LOG.v("rateStars( " + rating + ")");
        clickedStarID = rating;

        int index = 0;

        for(ImageView s: stars)
        {
            // The star at index i is filled when rating exceeds i; rating 2 fills the first two,
            // zero or less fills none, and anything above the star count fills all.
            if(rating > index)
            {
                setStarSelected(s);
            } else
            {
                setStarDeselected(s);
            }
            index++;
        }
    }

    public void setRating(int rating)
    {
        rateStars(rating);
    }

    /**
     * Returns the initial rating until a value is passed to rateStars, whether by click or by
     * setRating.
     */
    public int getRating()
    {
        return clickedStarID;
    }
}
