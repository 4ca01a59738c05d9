/*
 * A card view that shows one add-on's title, short description, icon, price and colors, and opens
 * that add-on's details screen when tapped. Child views are looked up once in onFinishInflate. An
 * add-on passed to attachDataObject before that point is kept in dataObject and bound as soon as
 * the lookups finish, so callers may bind before or after inflation.
 */
package co.syvizo.m.addons.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.data.AddOn;

public class V033_AddOnCardView extends CardView {

    /**
     * Set only after all child views are found. attachDataObject binds directly only when this is
     * true; otherwise it just stores the add-on.
     */
    private boolean inflateDone;
    /**
     * Add-on received before inflation finished; it is bound at the end of onFinishInflate.
     */
    private AddOn dataObject;

    private LinearLayout background;
    private TextView title;
    private TextView desc;
    private ImageView icon;
    private TextView price;


    public V033_AddOnCardView(Context context) {
        super(context);
    }

    public V033_AddOnCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V033_AddOnCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.background = ViewGetterUtils.findView(this, R.id.view_add_on_card_background, LinearLayout.class);

        this.desc = ViewGetterUtils.findView(this, R.id.view_add_on_card_descView, TextView.class);
        this.title = ViewGetterUtils.findView(this, R.id.view_add_on_card_titleView, TextView.class);
        this.icon = ViewGetterUtils.findView(this, R.id.view_add_on_card_iconView, ImageView.class);
        this.price = ViewGetterUtils.findView(this, R.id.view_add_on_card_priceView, TextView.class);

        // Must be set before the replay below, or attachDataObject would only store the add-on
        // again instead of binding it.
        this.inflateDone = true;

        if (this.dataObject != null) {
            this.attachDataObject(this.dataObject);
        }

    }

    /**
     * Binds every field from the resource ids on the add-on, and a later call overwrites the
     * texts, colors and click listener. Before inflation the add-on is only remembered, and a
     * second early call replaces the first.
     */
    public void attachDataObject(final AddOn addOn) {
        if (inflateDone) {

            Resources r = getContext().getResources();
            this.title.setText(r.getString(addOn.getCardTitleResId()));
            this.title.setTextColor(r.getColor(addOn.getCardBodyTextColorResId()));

            this.desc.setText(r.getString(addOn.getShortDescriptionResId()));
            this.desc.setTextColor(r.getColor(addOn.getCardBodyTextColorResId()));
            
            this.icon.setImageResource(addOn.getCardIconResId());

            this.price.setText(addOn.getPrice(getContext()));

            background.setBackgroundColor(r.getColor(addOn.getBodyColorResId()));
            this.icon.setColorFilter(r.getColor(addOn.getIconColorResId()));

            // The listener captures this add-on, so a tap opens the details of the add-on bound
            // last.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Show_A20_AddOnDetailsIntent intent = new Show_A20_AddOnDetailsIntent(addOn.getIdentifier(), getContext());
                    getContext().startActivity(intent);
                }
            });

        } else {
            this.dataObject = addOn;
        }
    }

    private int createPorterDuffColorFilter(int color) {
        // Stub: no filter is created
        return 0;
    }
}
