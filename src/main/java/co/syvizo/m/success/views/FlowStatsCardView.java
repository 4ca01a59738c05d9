/*
 * Card that shows a title, a description and a tinted image, all given as resource ids, with no
 * click action and no elevation. attach works before or after inflation. Before inflation it
 * stores the ids, and onFinishInflate applies them once the child views exist. After inflation it
 * shows them at once. dataAttached ensures the content is applied only once.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.ui.utils.ViewGetterUtils;

/**
 * Card with a title, a description and an image
 */
@Deprecated
public class FlowStatsCardView extends CardView {

    private TextView title;
    private TextView description;
    private ImageView image;
    private TextView more;

    /**
     * Set once the child views have been looked up; attach checks it before touching them.
     */
    private boolean inflateFinished = false;

    private boolean dataAttached = false;

    /**
     * Ids kept from an attach call made before inflation, where -1 means none are stored.
     */
    private int titleResId = -1;
    private int descriptionResId = -1;
    private int imageResId = -1;

    public FlowStatsCardView(Context context) {
        super(context);
    }

    public FlowStatsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowStatsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = ViewGetterUtils.findView(this, R.id.v407_title, TextView.class);
        description = ViewGetterUtils.findView(this, R.id.v407_description, TextView.class);
        image = ViewGetterUtils.findView(this, R.id.v407_image, ImageView.class);
        more = ViewGetterUtils.findView(this, R.id.v407_more, TextView.class);
        this.inflateFinished = true;

        // Replays a deferred attach only when all three ids were stored and nothing is shown yet.
        if (!this.dataAttached && this.titleResId != -1 && this.descriptionResId != -1 && this.imageResId != -1) {
            this.attach(this.titleResId, this.descriptionResId, this.imageResId);
        }
    }

    public FlowStatsCardView attach(int titleResId, int descriptionResId, int imageResId) {
        // Once data is shown, later calls take the else branch and only overwrite the stored ids,
        // so the displayed content stays the same.
        if (this.inflateFinished && !this.dataAttached) {
            title.setText(titleResId);
            description.setText(descriptionResId);
            image.setImageDrawable(getResources().getDrawable(imageResId));
            // Tints the image with a fixed teal colour, whatever drawable is given.
            image.setColorFilter(getResources().getColor(R.color.teal_light_v4));

            // Clears any click handler, hides the more label and flattens the card, so it acts as
            // static content.
            this.setOnClickListener(null);
            more.setVisibility(INVISIBLE);
            this.setCardElevation(0);
            this.dataAttached = true;
        } else {
            this.titleResId = titleResId;
            this.descriptionResId = descriptionResId;
            this.imageResId = imageResId;
        }
        return this;
    }

    /**
     * Makes a tap anywhere on the card start the given intent from the card's context.
     */
    private void initOnClick(final Intent toOpen) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(toOpen);
            }
        });
    }
}
