package co.syvizo.view.controller;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.exceptions.NoViewElementFoundException;
import co.syvizo.util.AnimationHelper;

/**
 * Shows, hides and fades the view that dims the lock screen, and orders it among the main layout's
 * children.
 */
public class LockScreenDimmerController {

    public interface DimmerListener {
        /**
         * Dim lockscreen
         * @param value
         */
        void doDim(float value);
    }

    private View dimmerView;
    private ViewGroup mainLayout;

    public LockScreenDimmerController(ViewGroup mainLayout, View dimmerView) {
        this.dimmerView = dimmerView;
        this.mainLayout = mainLayout;
    }

    /**
     * Dim lockscreen with alpha value
     * @param alphaValue
     */
    public void dimAction(float alphaValue) {
        // A dimmer view must be set before dimming.
        if(dimmerView == null) {
            throw new NoViewElementFoundException("dimmerView");
        }
        // Alpha above 0 makes a hidden dimmer visible, alpha 0 or below hides it with GONE. The
        // final setAlpha applies the value either way.
        if(!dimmerView.isShown() && alphaValue > 0.0f) {
            dimmerView.setVisibility(View.VISIBLE);
        } else if(dimmerView.isShown() && alphaValue <= 0.0f)  {
            dimmerView.setVisibility(View.GONE);
            dimmerView.setAlpha(0.0f);
        }
        dimmerView.setAlpha(alphaValue);
    }

    /**
     * Set view for dimming lockscreen
     * @param dimmerView
     */
    public void setDimmerView(View dimmerView) {
        this.dimmerView = dimmerView;
    }

    /**
     * Returns current dimmer view
     * @return
     */
    public View getDimmerView() {
        return dimmerView;
    }

    /**
     * Brings view on top of draw hierarchy
     * @param front View on front
     */
    public void changeOrderForDimming(final View front) {
        // The dimmer goes to front now, and front goes to front on a later pass, so front ends
        // above the dimmer and the dimmer above the rest.
        mainLayout.bringChildToFront(dimmerView);
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                mainLayout.bringChildToFront(front);
                mainLayout.requestLayout();
                mainLayout.invalidate();
            }
        });
    }

    /**
     * Fade in dimmer
     * @param time Time in ms
     * @param dimmerMaxTransparency Max alpha value
     */
    public void fadeIn(int time, float dimmerMaxTransparency){
        // Alpha is reset to 0 before showing, so the fade starts from transparent.
        dimmerView.setAlpha(0);
        dimmerView.setVisibility(View.VISIBLE);
        AnimationHelper.fadeIn(dimmerView, time, dimmerMaxTransparency, null);
    }

}
