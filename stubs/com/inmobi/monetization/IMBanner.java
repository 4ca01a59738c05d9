// Stand-in for the InMobi ad SDK (com.inmobi.monetization, no registry serves it): an empty banner
// view; the ad network can't be reached here, so every request fails with NETWORK_ERROR.
package com.inmobi.monetization;

import android.app.Activity;
import android.widget.FrameLayout;

public class IMBanner extends FrameLayout {

    private IMBannerListener listener;

    public IMBanner(Activity activity, String appId, int adSize) {
        super(activity);
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    public void loadBanner() {
        if (listener != null) {
            listener.onBannerRequestFailed(this, IMErrorCode.NETWORK_ERROR);
        }
    }
}
