// Stand-in for the InMobi ad SDK (com.inmobi.monetization, no registry serves it): told what
// happens to a banner.
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {

    void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);

    void onBannerRequestSucceeded(IMBanner banner);

    void onBannerInteraction(IMBanner banner, Map<String, String> params);

    void onShowBannerScreen(IMBanner banner);

    void onDismissBannerScreen(IMBanner banner);

    void onLeaveApplication(IMBanner banner);
}
