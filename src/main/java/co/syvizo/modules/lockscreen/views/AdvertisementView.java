/*
 * Container for an advertisement view that a controller supplies. attachAdapter drops any earlier
 * content, asks the controller for a view, centres it at its natural size and only then asks the
 * controller to load. When no view comes back it calls onViewLoadError instead, which currently
 * does nothing.
 */
package co.syvizo.modules.lockscreen.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.modules.advertisement.AdvertisementDisplayer;
import co.syvizo.modules.advertisement.IAdvertisementController;

public class AdvertisementView extends FrameLayout implements IAdvertisementController.ViewLoadErrorListener,
        AdvertisementDisplayer
{
    public AdvertisementView(Context context)
    {
        super(context);
    }

    public AdvertisementView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AdvertisementView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachAdapter(IAdvertisementController advertisementController, Activity parent)
    {
        // Each attach starts from an empty container, so repeated calls replace the ad view rather
        // than stack views.
        removeAllViews();

        View view = advertisementController.tryGetView(parent, this);
        if (view == null)
        {
            onViewLoadError();
        }
        else
        {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(view, layoutParams);
            advertisementController.load(parent);
        }
    }

    @Override
    public void onViewLoadError()
    {
        // currently do nothing
    }

    public void setActive(boolean isAdvertisementActive)
    {
        // INVISIBLE keeps the container's space reserved in the layout while the ad is hidden.
        setVisibility(isAdvertisementActive ? View.VISIBLE : View.INVISIBLE);
    }
}
