/*
 * Fills a card with a title, description and image, given as resource ids, in whichever order
 * inflation and attach happen. Two flags track progress. If attach runs first, the ids are stored
 * and onFinishInflate replays them. Once applied, the card is tinted, made non-clickable, loses
 * its "more" label and is drawn flat.
 */
package co.syvizo.modules.success.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V407_FlowCard extends CardView {

    private TextView more;
    private TextView title;
    private TextView description;
    private ImageView image;

    /**
     * Set by onFinishInflate. attach only touches the child views after this is true.
     */
    private boolean inflateFinished = false;
    /**
     * Once true, attach never rewrites the views. Later calls only record their ids in the fields
     * below.
     */
    private boolean dataAttached = false;
    /**
     * -1 marks "not given yet". onFinishInflate replays only when all three ids differ from it.
     */
    private int titleResId = -1;
    private int descriptionResId = -1;
    private int imageResId = -1;

    public V407_FlowCard(Context context) {
        super(context);
    }

    public V407_FlowCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V407_FlowCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.title = ViewGetterUtils.findView(this, R.id.v407_title, TextView.class);
        this.description = ViewGetterUtils.findView(this, R.id.v407_description, TextView.class);
        this.image = ViewGetterUtils.findView(this, R.id.v407_image, ImageView.class);
        this.more = ViewGetterUtils.findView(this, R.id.v407_more, TextView.class);

        inflateFinished = true;

        // Example: attach(t, d, i) runs first with inflateFinished false, so the ids are stored.
        // Here, with all three set and nothing attached yet, attach runs again and this time fills
        // the views.
        if (!dataAttached && titleResId != -1 && descriptionResId != -1 && imageResId != -1) {
            attach(titleResId, descriptionResId, imageResId);
        }
    }

    public V407_FlowCard attach(int titleResId, int descriptionResId, int imageResId) {

        if (inflateFinished && !dataAttached) {
            title.setText(titleResId);
            description.setText(descriptionResId);
            image.setImageDrawable(getResources().getDrawable(imageResId));

            // Tints the image with one fixed color resource, whatever drawable was passed.
            image.setColorFilter(getResources().getColor(R.color.teal_light_v4));

            // Clears any click listener, so the attached card does not respond to taps.
            setOnClickListener(null);

            more.setVisibility(INVISIBLE);
            setCardElevation(0f);

            dataAttached = true;
        } else {
            this.titleResId = titleResId;
            this.descriptionResId = descriptionResId;
            this.imageResId = imageResId;
        }

        return this;
    }

    private void initOnClick(final Intent toOpen) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                V407_FlowCard.this.getContext().startActivity(toOpen);
            }
        });
    }
}
