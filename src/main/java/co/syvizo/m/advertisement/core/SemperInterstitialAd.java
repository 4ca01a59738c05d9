/*
 * Wraps one interstitial ad behind the eligibility flag read at construction. When ads are not
 * allowed, isLoaded returns false and request and showAd do nothing. The usual order is request,
 * then poll isLoaded, then showAd. With showOnLoad set, a finished load shows the ad at once.
 * Close and load-error callbacks go to the caller's listener; an ExtendedListener also hears about
 * loads in showOnLoad mode.
 */
package co.syvizo.m.advertisement.core;

import android.content.Context;

import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SemperInterstitialAd
{
    private static final LLog LOG = LLogImpl.getLogger(SemperInterstitialAd.class);

    private final InterstitialAd interstitialAd;
    private final SemperAdRequestBuilder requestBuilder = new SemperAdRequestBuilder();
    /**
     * Read once per instance, so a later change in eligibility affects only instances created
     * afterwards.
     */
    private final boolean canShowAds = ConstantsAdvertisement.canShowAds();
    private final Context context;

    public SemperInterstitialAd(Context context, Listener listener, String adUnit)
    {
        this(context, listener, adUnit, false);
    }

    public SemperInterstitialAd(Context context,final Listener listener, String adUnitId, final boolean showOnLoad)
    {
        // The SDK object is created even when ads are not allowed, but it then gets no listener
        // and no unit id.
        this.interstitialAd = new InterstitialAd(context);
        this.context = context;
        if(canShowAds)
        {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Without showOnLoad, a finished load triggers nothing, and callers must poll
                    // isLoaded before showAd.
                    if (showOnLoad) {
                        if (listener instanceof ExtendedListener) {
                            ((ExtendedListener) listener).onAdLoaded();
                        }
                        showAd();
                    }
                }

                @Override
                public void onAdClosed() {
                    LOG.d("AdClosed");
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listener.onAdError(AdErrorCode.byCode(errorCode));
                }
            });

            interstitialAd.setAdUnitId(adUnitId);
        }
    }



    public boolean isLoaded()
    {
        boolean adReady = false;
        if(canShowAds)
        {
            adReady = interstitialAd.isLoaded();
        }
        return adReady;
    }

    public void request()
    {
        if(canShowAds)
        {
            // Only the AdRequest is used; the activation flag from the same build is not applied
            // to interstitials.
            AdRequest adRequest = requestBuilder.build(context).adRequest;
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showAd()
    {
        if(canShowAds)
        {
            interstitialAd.show();
        }
    }


    /**
     * Interface definition for callbacks invoked when an interstitial is closed or fails to load.
     */
    public interface Listener
    {
        /**
         * Called when the interstitial is closed.
         */
        void onAdClosed();

        /**
         * Called when an ad request failed.
         *
         * @param errorCode reason the request failed
         */
        void onAdError(AdErrorCode errorCode);
    }

    /**
     * Its onAdLoaded is called only in showOnLoad mode, just before showAd.
     */
    public interface ExtendedListener extends Listener
    {
        void onAdLoaded();
    }
}
