/*
 * Horizontal row of clickable star images that shows and records a rating. The constructor reads
 * star count, initial rating, size and spacing from layout attributes, builds one ImageView per
 * star tagged with its 1-based position, and fills the first rating stars. A click reads the tag
 * and hands it to rateStars, which redraws every star and stores the value that getRating returns;
 * setRating takes the same path.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class UYBRatingBarView extends LinearLayout implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(UYBRatingBarView.class);

    /**
     * Default star count, used when the layout gives no attributes or omits this one.
     */
    private static final int AMOUNT_OF_STARS = 5;

    /**
     * Holds the star views in display order, so list position i matches tag i + 1.
     */
    private List<ImageView> stars = new ArrayList<ImageView>();

    private int numberOfStars;
    /**
     * Initial rating from the attributes; only the constructor reads it, and later ratings go to
     * clickedStarID instead.
     */
    private int rating;


    /**
     * Current rating, where 0 means no star filled; it starts equal to rating and is overwritten
     * by each rateStars call.
     */
    private int clickedStarID;
    private int starHeight;
    private int starWidth;
    /**
     * Stays 0 when no attributes are given, so code-built bars have no gaps.
     */
    private int starSpacing;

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

        int starSize = getResources().getDimensionPixelSize(R.dimen.uyb8080_rating_view_width_one_star);

        // With no attrs, as in code-only construction, the defaults apply: five stars of the
        // default size.
        numberOfStars = AMOUNT_OF_STARS;
        starHeight = starSize;
        starWidth = starSize;

        if (attrs != null)
        {
            // The TypedArray from obtainStyledAttributes has to be released with recycle once all
            // values are read, as done below.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.UYBRatingBarView);

            numberOfStars = attributes.getInteger(R.styleable.UYBRatingBarView_total_amount_of_stars, AMOUNT_OF_STARS);
            rating = attributes.getInteger(R.styleable.UYBRatingBarView_rating_star_int, 0);
            clickedStarID = rating;
            starHeight = attributes.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_height, starSize);
            starWidth = attributes.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_width, starSize);
            starSpacing = attributes.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_spacing, 0);

            attributes.recycle();
        }

        for (int i = 0; i < numberOfStars; i++)
        {
            ImageView star = new ImageView(getContext());

            LayoutParams lp = new LayoutParams(starWidth, starHeight);

            // Only indices 0 to 3 receive the right margin, so in the default five-star row the
            // last star has no trailing gap.
            lp.rightMargin = i < 4 ? starSpacing : 0;

            star.setLayoutParams(lp);

            // The tag is the 1-based position: the third star (i = 2) carries 3, so clicking it
            // rates 3 and fills stars one to three.
            star.setTag(Integer.valueOf(i + 1));

            star.setOnClickListener(this);

            // The attribute rating decides the initial drawing, and getRating returns it until a
            // click or a setRating call.
            if (i < rating)
            {
                setStarSelected(star);
            }
            else
            {
                setStarDeselected(star);
            }

            addView(star);

            stars.add(star);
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
        // Stars are the only views given this listener here, so the else branch just logs.
        if (v instanceof ImageView)
        {
            rateStars((Integer) v.getTag());
        }
        else
        {
            LOG.e("Cant handle click on " + v);
        }
    }

    /**
     * Fills every star whose index is below the rating. With five stars and rating 2, indices 0
     * and 1 pass 2 > index and are filled, 2 to 4 are outlined; 0 or less fills none, values above
     * the count fill all, and the value is stored as passed.
     */
    private void rateStars(int rating)
    {
        LOG.v("rateStars( " + rating + ")");
        this.clickedStarID = rating;

        int index = 0;
        for (ImageView star : stars)
        {
            if (rating > index)
            {
                setStarSelected(star);
            }
            else
            {
                setStarDeselected(star);
            }
            index++;
        }
    }

    /**
     * Returns the rating from the layout attributes until a value is passed to rateStars.
     */
    public int getRating()
    {
        return clickedStarID;
    }

    /**
     * No range check is made; the value goes through rateStars and is returned later by getRating
     * unchanged.
     */
    public void setRating(int rating)
    {
        rateStars(rating);
    }
}
