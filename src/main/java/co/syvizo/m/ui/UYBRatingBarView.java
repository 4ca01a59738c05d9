/*
 * Builds its star image views once, in the constructor, from the XML attributes. Each star is
 * tagged with its 1-based position and clicks on any star come here. A click reads the tag and
 * reselects the stars through rateStars, which setRating also uses. The rated value is kept in
 * clickedStarID for getRating.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tappable stars. Rating n selects stars 1 to n, and getRating returns the rating attribute
 * until a value is passed to rateStars.
 */
public class UYBRatingBarView extends LinearLayout implements View.OnClickListener
{
    private final static LLog LOG = LLogImpl.getLogger(UYBRatingBarView.class);

    /**
     * Default star count, also the bound used when giving stars a right margin.
     */
    private static final int AMOUNT_OF_STARS = 5;

    /**
     * Without XML attributes these take the defaults, five stars of the default size.
     */
    private int numberOfStars;
    private int rating;

    private int starHeight;
    private int starWidth;
    private int starSpacing;

    private List<ImageView> stars = new ArrayList<ImageView>();
    /**
     * Starts at the rating attribute and then follows rateStars.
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

    /**
     * Without attributes, rating, clickedStarID and starSpacing stay 0, so no star starts
     * selected.
     */
    public UYBRatingBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        final int DEFAULT_STAR_DIMENSION = getResources().getDimensionPixelSize(R.dimen.uyb8080_rating_view_width_one_star);

        numberOfStars = AMOUNT_OF_STARS;
        starHeight = DEFAULT_STAR_DIMENSION;
        starWidth = DEFAULT_STAR_DIMENSION;

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UYBRatingBarView);

            numberOfStars = a.getInteger(R.styleable.UYBRatingBarView_total_amount_of_stars, AMOUNT_OF_STARS);
            rating = a.getInteger(R.styleable.UYBRatingBarView_rating_star_int, 0);
            clickedStarID = rating;

            starHeight = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_height, DEFAULT_STAR_DIMENSION);
            starWidth = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_width, DEFAULT_STAR_DIMENSION);
            starSpacing = a.getDimensionPixelSize(R.styleable.UYBRatingBarView_star_spacing, 0);

            a.recycle();
        }

        for (int i = 0; i < numberOfStars; i++)
        {
            SemperImageView result = new SemperImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(starWidth, starHeight);
            // Spacing goes to the right of each star whose index is below 4. With the default five
            // stars, only the last star has none.
            params.rightMargin = i < (AMOUNT_OF_STARS - 1) ? starSpacing : 0;
            result.setColor(getResources().getColorStateList(R.color.selector_rating_star_color));
            result.setImageResource(R.drawable.selector_rating_star_drawable);
            result.setLayoutParams(params);
            // 1-based tag that onClick reads back as the rating this star stands for.
            result.setTag(i + 1);
            result.setOnClickListener(this);

            // A rating of 3 selects indexes 0 to 2, the first three stars.
            if (i < rating)
            {
                result.setSelected(true);
            }
            else
            {
                result.setSelected(false);
            }

            //Add view to layout
            this.addView(result);
            //Add view to list
            stars.add(result);
        }
    }

    /**
     * starCollector is the 0-based index of the current star, so a star is selected when starId
     * exceeds it. For starId 2 with five stars, indexes 0 and 1 are selected and 2 to 4 are not. A
     * value of 0 clears all, and any value above the count selects all. clickedStarID keeps starId
     * exactly as given, even when it is out of range.
     */
    private void rateStars(int starId)
    {
        LOG.v("rateStars( " + starId + ")");
        clickedStarID = starId;
        int starCollector = 0;

        for (ImageView star : stars)
        {
            if (starId > starCollector)
            {
                star.setSelected(true);
            }
            else
            {
                star.setSelected(false);
            }

            starCollector++;
        }

    }

    public int getRating()
    {
        return clickedStarID;
    }

    @Override
    public void onClick(View v)
    {
        if(v instanceof ImageView)
        {
            ImageView iv = (ImageView) v;
            // The tag is an Integer because the constructor sets one on every star.
            int starID = (Integer) iv.getTag();
            rateStars(starID);
        }
        else
        {
            LOG.e("Cant handle click on " + v);
        }
    }

    /**
     * Takes the same path as a tap, so the value is stored as given and not range checked.
     */
    public void setRating(int rating)
    {
        rateStars(rating);
    }
}
