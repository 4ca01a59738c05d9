/*
 * Renders one add-on as a card in a list. It finds its child views after inflation and fills them
 * from an AddOn in bind, where it also sets colours, the click action and the badge. The nested
 * ViewHolder inflates the card layout and forwards binding to the card, so the recycler adapter
 * never touches the child views itself.
 */
package co.syvizo.m.addons.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.application.util.ViewGetterUtils;

public class AddOnCardView extends CardView {

    private TextView title;
    private TextView desc;
    private ImageView icon;
    private TextView price;
    private View background;
    private View badge;

    public AddOnCardView(Context context) {
        super(context);
    }

    public AddOnCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOnCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every field is set on each call, including the click listener, so a recycled card shows and
     * opens only the add-on it was last bound to.
     */
    public void bind(final AddOn addOn) {
        Resources res = getContext().getResources();
        title.setText(res.getString(addOn.getCardTitleResId()));
        title.setTextColor(res.getColor(addOn.getCardBodyTextColorResId()));
        desc.setText(res.getString(addOn.getShortDescriptionResId()));
        desc.setTextColor(res.getColor(addOn.getCardBodyTextColorResId()));
        icon.setImageResource(addOn.getCardIconResId());
        price.setText(addOn.getPrice(getContext()));
        background.setBackgroundColor(res.getColor(addOn.getBodyColorResId()));
        icon.setColorFilter(res.getColor(addOn.getIconColorResId()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOn.openAddOnDetails(v.getContext());
            }
        });

        // The badge is shown for every add-on that is not free and hidden for free ones; both
        // branches run so a recycled card does not keep the previous state.
        if (addOn.isFree()) {
            badge.setVisibility(GONE);
        } else {
            badge.setVisibility(VISIBLE);
        }
    }

    /**
     * Binds the child view fields; bind must not be called before this has run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = ViewGetterUtils.findView(this, R.id.add_on_card_background, View.class);
        desc = ViewGetterUtils.findView(this, R.id.add_on_card_descView, TextView.class);
        title = ViewGetterUtils.findView(this, R.id.add_on_card_titleView, TextView.class);
        icon = ViewGetterUtils.findView(this, R.id.add_on_card_iconView, ImageView.class);
        price = ViewGetterUtils.findView(this, R.id.add_on_card_priceView, TextView.class);
        badge = ViewGetterUtils.findView(this, R.id.add_on_card_badge, View.class);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AddOnCardView addOnCardView;

        /**
         * Private so holders are only built through create with an inflated card.
         */
        private ViewHolder(AddOnCardView v) {
            super(v);
            addOnCardView = v;
        }

        public void bind(AddOn addOn) {
            addOnCardView.bind(addOn);
        }

        public static ViewHolder create(ViewGroup parent) {
            // The root of the add_on_card layout must be an AddOnCardView for this cast.
            // attachToRoot is false because RecyclerView attaches the view itself.
            AddOnCardView v = (AddOnCardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.add_on_card, parent, false);
            return new ViewHolder(v);
        }
    }
}
