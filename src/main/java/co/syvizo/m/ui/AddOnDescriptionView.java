/*
 * Shows an add-on's long description and price, and switches between showing the price and showing
 * an uninstall button depending on whether the add-on is installed. The child views are looked up
 * in onFinishInflate, and bind stores the add-on that updateViews and setInstalled read later. So
 * bind, updateViews and setInstalled only work after inflation and after bind has set an add-on.
 * Taps on the uninstall button go to the registered listener, if there is one.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.application.util.ViewGetterUtils;

public class AddOnDescriptionView extends LinearLayout
{
    private TextView price;
    private TextView descLong;
    private TextView uninstallButton;

    private AddOn addOn;

    private OnUninstallClickedListener listener;

    public AddOnDescriptionView(Context context)
    {
        super(context);
    }

    public AddOnDescriptionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AddOnDescriptionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs both the inflated child views and a bound add-on. It fills the text from the add-on
     * and then picks the layout state from its own isInstalled flag.
     */
    private void initViewsFromAddOn()
    {
        descLong.setText(addOn.getLongDescriptionResId());
        price.setText(addOn.getPrice(getContext()));

        if(addOn.isInstalled())
        {
            setDescriptionInstalled();
        }
        else
        {
            setDescriptionUninstalled();
        }
    }

    /**
     * The installed state hides the price and shows the uninstall button. The price text is still
     * refreshed, so it is current if the view is later switched back.
     */
    private void setDescriptionInstalled()
    {
        uninstallButton.setVisibility(View.VISIBLE);
        price.setVisibility(View.GONE);
        price.setText(addOn.getPrice(getContext()));
    }

    private void setDescriptionUninstalled()
    {
        uninstallButton.setVisibility(View.GONE);
        price.setVisibility(View.VISIBLE);
        price.setText(addOn.getPrice(getContext()));
    }

    /**
     * Keeps the add-on for later calls to updateViews and setInstalled, then fills the views from
     * it at once.
     */
    public void bind(AddOn addOn)
    {
        this.addOn = addOn;
        initViewsFromAddOn();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        price = ViewGetterUtils.findView(this, R.id.v035_price_textView, TextView.class);
        descLong = ViewGetterUtils.findView(this, R.id.v035_descriptionContentLong, TextView.class);
        uninstallButton = ViewGetterUtils.findView(this, R.id.v035_uninstallButton, TextView.class);
        uninstallButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is optional. Without one, uninstall taps are ignored.
                if(listener != null)
                {
                    listener.onUninstallClicked();
                }
            }
        });
    }

    /**
     * Switches the layout to the given state without asking the add-on whether it is installed. A
     * bound add-on is still needed, because both branches read its price.
     */
    public void setInstalled(boolean newState)
    {
        if(newState)
        {
            setDescriptionInstalled();
        }
        else
        {
            setDescriptionUninstalled();
        }
    }

    public void setOnUninstallClickedListener(OnUninstallClickedListener newListener)
    {
        listener = newListener;
    }

    /**
     * Re-reads everything from the add-on already passed to bind, such as its price and installed
     * flag, without binding a new one.
     */
    public void updateViews()
    {
        initViewsFromAddOn();
    }

    public interface OnUninstallClickedListener
    {
        public void onUninstallClicked();
    }
}
