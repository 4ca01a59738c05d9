/*
 * Shows an add-on's long description and price, and switches between two looks by install state.
 * Installed shows the uninstall button on the white_v4 background and hides the price; not
 * installed shows the price on the layout background and hides the button. attach must run after
 * onFinishInflate, because it writes to text views bound there. Uninstall clicks are forwarded to
 * the listener, and they are ignored while none is set.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.data.AddOn;

public class V035_AddOnDescription extends LinearLayout {

    private TextView price;
    private TextView descLong;

    private TextView uninstallButton;

    private AddOn model;

    private OnUninstallClickedListener listener;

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
        price = ViewGetterUtils.findView(this, R.id.v035_price_textView, TextView.class);
        descLong = ViewGetterUtils.findView(this, R.id.v035_descriptionContentLong, TextView.class);
        uninstallButton = ViewGetterUtils.findView(this, R.id.v035_uninstallButton, TextView.class);
        // The listener field is read at click time, so setOnUninstallClickedListener works before
        // or after inflation.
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

    public void attach(AddOn addOn) {
        this.model = addOn;
        // The long description is a string resource id, while the price is a string built with the
        // context.
        descLong.setText(addOn.getLongDescriptionResId());
        price.setText(addOn.getPrice(getContext()));

        // Example: an installed add-on hides the price and shows the uninstall button, so only one
        // of the two is ever visible.
        if (addOn.isInstalled()) {
            setDescriptionInstalled();
        } else {
            setDescriptionUninstalled();
        }
    }

    private void setDescriptionUninstalled() {
        setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        uninstallButton.setVisibility(GONE);
        price.setVisibility(VISIBLE);
    }

    private void setDescriptionInstalled() {
        setBackgroundColor(getResources().getColor(R.color.white_v4));
        uninstallButton.setVisibility(VISIBLE);
        price.setVisibility(GONE);
    }

    /**
     * This changes only the visible state; the stored model and the texts set by attach stay as
     * they are.
     */
    public void setInstalled(boolean result) {
        if (result == true) {
            setDescriptionInstalled();
        } else {
            setDescriptionUninstalled();
        }
    }

    public interface OnUninstallClickedListener {
        void onUninstallClicked();
    }
}
