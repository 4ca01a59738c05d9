/*
 * Holds the ad container of a response and turns it into a single native ad response.
 */
package co.syvizo.modules.advertisement.misc.provider.openxx.model;

import co.syvizo.database.model.NativeResponseOpenX;

public class AdResponse {


    private AdContainer ads;

    public AdContainer getAds() {
        return ads;
    }

    public void setAds(AdContainer ads) {
        this.ads = ads;
    }


    /**
     * Returns a response built from the tracking and media of the first creative found. The result
     * is null when ads is null or its count is zero. If the first ad has no creatives, the outer
     * loop moves on to the next ad.
     */
    public NativeResponseOpenX getAdObject() {

        if (ads != null && ads.getCount() > 0) {
            for (Ad actAd : ads.getAd()) {
                for (AdData actAdData : actAd.getCreative()) {
                    return new NativeResponseOpenX(actAdData.getTracking(), actAdData.getMedia());
                }
            }
        }

        return null;
    }



    @Override
    public String toString() {

        String result;

        if (ads == null) {
            result = this.getClass().getSimpleName() + " | ads == NULL";
        } else {
            result = this.getClass().getSimpleName() + " | ads.getCount() == " + ads.getCount();
        }

        return result;
    }
}
