/*
 * Shows one add-on as a tappable card. After layout inflation it looks up its child views, and
 * attachDataObject then fills the title, description, icon, price and colors from the AddOn's
 * resource ids and makes a tap open that add-on's details screen. An add-on attached before
 * inflation finishes is kept in dataObject and bound in onFinishInflate, so callers may attach
 * data before or after inflation.
 */
package co.syvizo.modules.addons.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOn;
import co.syvizo.modules.ccc.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V033_AddOnCardView extends CardView {

    private LinearLayout background;
    private TextView desc;
    private TextView title;
    private ImageView icon;
    private TextView price;
    /**
     * Becomes true only in onFinishInflate; until then the view fields are null, so
     * attachDataObject must defer instead of binding.
     */
    private boolean inflateDone;

    /**
     * Holds an add-on attached before inflation finished; each deferred call overwrites it, so
     * only the latest one gets bound.
     */
    private AddOn dataObject;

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


        // Set only after all five view fields are assigned, so the deferred bind below finds them
        // filled in.
        this.inflateDone = true;

        // Apply data that was attached before inflation finished
        if (dataObject != null) {
            attachDataObject(dataObject);
        }



    }

    /**
     * Binds at once when inflated, otherwise only stores the add-on. Each bound call replaces the
     * click listener, so a tap opens the details of the add-on bound last.
     */
    public void attachDataObject(final AddOn addOn) {
        if (inflateDone) {
            Resources r = getContext().getResources();

            title.setText(r.getString(addOn.getCardTitleResId()));
            // The title and the description share the same card body text color resource.
            title.setTextColor(r.getColor(addOn.getCardBodyTextColorResId()));


            desc.setText(r.getString(addOn.getShortDescriptionResId()));
            desc.setTextColor(r.getColor(addOn.getCardBodyTextColorResId()));

            icon.setImageResource(addOn.getCardIconResId());
            // The price text is produced by the add-on from the context, not read from a string
            // resource.
            price.setText(addOn.getPrice(getContext()));



            background.setBackgroundColor(r.getColor(addOn.getBodyColorResId()));
            icon.setColorFilter(r.getColor(addOn.getIconColorResId()));

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the add-on captured by this call, so the details screen matches the
                    // data shown on the card.
                    Show_A20_AddOnDetailsIntent intent = new Show_A20_AddOnDetailsIntent(addOn.getIdentifier(), getContext());
                    getContext().startActivity(intent);
                }
            });

        } else {
            this.dataObject = addOn;
        }
    }

    private int createPorterDuffColorFilter(int iconcolorresid) {
        return 0;
    }
}
