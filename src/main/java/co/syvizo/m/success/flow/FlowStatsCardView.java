/*
 * Deprecated card that shows the FavoriteTime returned by getMostUsed as a title, a description
 * and an image. The data is bound once, in onFinishInflate, right after the child views are looked
 * up. The card therefore shows whatever getMostUsed returns at inflation and does not refresh
 * later.
 */
package co.syvizo.m.success.flow;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.FavoriteTime;

@Deprecated
public class FlowStatsCardView extends CardView {

    private TextView title;
    private TextView description;
    private ImageView image;
    private TextView more;

    public FlowStatsCardView(Context context) {
        super(context);
    }

    public FlowStatsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowStatsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void attachData(FavoriteTime favoriteTime) {
        this.title.setText(favoriteTime.titleResId);
        this.description.setText(favoriteTime.descResId);
        this.image.setImageDrawable(getResources().getDrawable(favoriteTime.imageResId));

        // The card is made non-interactive: it has no click handler, the 'more' text is hidden but
        // still takes its space, and there is no elevation shadow.
        this.setOnClickListener(null);
        this.more.setVisibility(INVISIBLE);
        this.setCardElevation(0);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.title = ViewGetterUtils.findView(this, R.id.v407_title, TextView.class);
        this.description = ViewGetterUtils.findView(this, R.id.v407_description, TextView.class);
        this.image = ViewGetterUtils.findView(this, R.id.v407_image, ImageView.class);
        this.more = ViewGetterUtils.findView(this, R.id.v407_more, TextView.class);

        // The layout preview shows the fixed AFTERNOON entry instead of calling getMostUsed.
        if (isInEditMode())
        {
            attachData(FavoriteTime.AFTERNOON);
        }
        else
        {
            attachData(FavoriteTime.getMostUsed());
        }
    }
}
