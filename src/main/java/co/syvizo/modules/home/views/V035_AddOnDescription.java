/*
 * Shows an add-on's long description and price, and an uninstall button for installed add-ons. The
 * child views are bound in onFinishInflate, so attach and setInstalled must only run after
 * inflation. attach fills the texts from an AddOn and picks the installed or uninstalled look from
 * it. setInstalled switches only the look. Clicks on the uninstall button go to the registered
 * listener and are dropped while none is set.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOn;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V035_AddOnDescription extends LinearLayout {

    /**
     * Last add-on given to attach; only attach writes it.
     */
    private AddOn addOn;
    /**
     * May be null, in which case uninstall clicks do nothing.
     */
    private OnUninstallClickedListener listener;

    private TextView price;
    private TextView descLong;
    private TextView uninstallButton;

    public V035_AddOnDescription(Context context) {
        super(context);
    }

    public V035_AddOnDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V035_AddOnDescription(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These fields stay null until this runs, so calling attach or setInstalled earlier throws
        // a NullPointerException.
        price = ViewGetterUtils.findView(this, R.id.v035_price_textView, TextView.class);

        descLong = ViewGetterUtils.findView(this, R.id.v035_descriptionContentLong, TextView.class);

        uninstallButton = ViewGetterUtils.findView(this, R.id.v035_uninstallButton, TextView.class);
        uninstallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUninstallClicked();
                }
            }
        });
    }

    public void setOnUninstallClickedListener(OnUninstallClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the long description from a string resource id and the price from a string the add-on
     * builds with this view's context. It then applies the look that matches isInstalled.
     */
    public void attach(AddOn addOn) {
        this.addOn = addOn;
        this.descLong.setText(addOn.getLongDescriptionResId());
        this.price.setText(addOn.getPrice(getContext()));

        if (addOn.isInstalled()) {
            setDescriptionInstalled();
        } else {
            setDescriptionUninstalled();
        }
    }

    /**
     * Changes only background and button/price visibility; the stored addOn and the texts stay as
     * they were.
     */
    public void setInstalled(boolean installed) {
        if (installed) {
            setDescriptionInstalled();
        } else {
            setDescriptionUninstalled();
        }
    }

    /**
     * Uninstalled look: layout background, price shown, uninstall button removed from layout. This
     * is the exact reverse of the installed look for both views.
     */
    private void setDescriptionUninstalled() {
        this.setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        uninstallButton.setVisibility(GONE);
        price.setVisibility(VISIBLE);
    }

    /**
     * Installed look: white background, uninstall button shown, price removed from layout.
     */
    private void setDescriptionInstalled() {
        this.setBackgroundColor(getResources().getColor(R.color.white_v4));
        uninstallButton.setVisibility(VISIBLE);
        price.setVisibility(GONE);
    }

    public interface OnUninstallClickedListener {
        void onUninstallClicked();
    }
}
