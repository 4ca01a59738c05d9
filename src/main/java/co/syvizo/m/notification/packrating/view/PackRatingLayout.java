/*
 * Shows a prompt containing the pack title above five star choices and reports which one the user
 * tapped. onFinishInflate finds the five star views, makes this layout their click handler and
 * tags each with its value from 1 to 5. onClick turns the tag of the tapped view into that value
 * and passes it to the listener set through setRatingListener.
 */
package co.syvizo.m.notification.packrating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.WidthCappedLinearLayout;

public class PackRatingLayout extends WidthCappedLinearLayout implements View.OnClickListener  {

    public interface RatingListener {
        public void onRating(int ratingValue);
    }

    private static final int KEY_VALUE = 0;
    private View fiveStarView;
    private View fourStarView;
    private View threeStarView;
    private View twoStarView;
    private View oneStarView;

    private RatingListener ratingListener;

    public PackRatingLayout(Context context) {
        super(context);
    }

    public PackRatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackRatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachPackTitle(String packTitle) {
        // The prompt view is looked up again on every call rather than cached, and the title is
        // inserted into the formatted resource string.
        TextView promptTextView = ViewGetterUtils.findView(this, R.id.pack_rating_activity_layout_text, TextView.class);
        promptTextView.setText(getResources().getString(R.string.pack_rate_activity_text, packTitle));
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (ratingListener != null) {
            // The tag is the Integer set in onFinishInflate, so the cast unboxes it; for example,
            // tapping the three-star view yields onRating(3).
            ratingListener.onRating((int) v.getTag());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fiveStarView = ViewGetterUtils.findView(this, R.id.pack_rating_activity_layout_fiveStars, View.class);
        fourStarView = ViewGetterUtils.findView(this, R.id.pack_rating_activity_layout_fourStars, View.class);
        threeStarView = ViewGetterUtils.findView(this, R.id.pack_rating_activity_layout_threeStars, View.class);
        twoStarView = ViewGetterUtils.findView(this, R.id.pack_rating_activity_layout_twoStars, View.class);
        oneStarView = ViewGetterUtils.findView(this, R.id.pack_rating_activity_layout_oneStar, View.class);

        fiveStarView.setOnClickListener(this);
        fourStarView.setOnClickListener(this);
        threeStarView.setOnClickListener(this);
        twoStarView.setOnClickListener(this);
        oneStarView.setOnClickListener(this);

        // These tags are the only source of the rating value that onClick reports.
        fiveStarView.setTag(5);
        fourStarView.setTag(4);
        threeStarView.setTag(3);
        twoStarView.setTag(2);
        oneStarView.setTag(1);
    }

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }
}
