/*
 * Shows an AdMob smart banner. createView builds the banner with the unit id from resources and a
 * listener that forwards load, failure and open events to the app's AdvertisementListener. load
 * then requests an ad, and resume, pause and destroy reach the banner once it exists. createView
 * must run before load, since load uses the banner without a null check.
 */
package co.syvizo.modules.advertisement.views.preapp_items;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.misc.AdvertisementListener;
import co.syvizo.modules.analytics.tracers.AdvertisementTracer;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAdvertisement extends UybAdvertisement {

    private static final LLog LOG = LLogImpl.getLogger(AdMobAdvertisement.class);

    private AdView adMobView;

    /**
     * Each call replaces the stored banner, so later load and lifecycle calls reach only the
     * newest one.
     */
    @Override
    public View createView(Activity activity, AdvertisementListener advertisementListener) {
        adMobView = new AdView(activity);
        adMobView.setAdSize(AdSize.SMART_BANNER);
        adMobView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // The listener holds the application context and passes it to every callback.
        adMobView.setAdListener(new AdMobAdvertisementListener(advertisementListener, activity.getApplicationContext()));
        return adMobView;
    }

    /**
     * Marks the request start and the start and end of loadAd. The end mark follows loadAd's
     * return, not the ad's arrival, which comes later through the listener.
     */
    @Override
    public void load(Activity activity) {
        AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.Request, AdvertisementTracer.StepState.Start, AdProviderType.Mopub);

        AdRequest adRequest = new AdRequest.Builder().build();

        AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.LoadAdCall, AdvertisementTracer.StepState.Start, AdProviderType.Mopub);

        adMobView.loadAd(adRequest);

        AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.LoadAdCall, AdvertisementTracer.StepState.End, AdProviderType.Mopub);
    }

    @Override
    public void onResume(Activity activity) {
        // Null checks let lifecycle calls arrive before createView without failing.
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (adMobView != null) {
            adMobView.pause();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (adMobView != null) {
            adMobView.destroy();
        }
    }

    // Forwards AdMob banner callbacks to the app's AdvertisementListener
    private class AdMobAdvertisementListener extends AdListener {

        private final Context context;
        private final AdvertisementListener advertisementListener;

        public AdMobAdvertisementListener(AdvertisementListener advertisementListener, Context context) {
            this.advertisementListener = advertisementListener;
            this.context = context;
        }

        /**
         * The integer error code is wrapped in an ErrorReason for the app listener.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            LOG.i("AdMobAdvertisement, onAdFailedToLoad");
            advertisementListener.onLoadingFailed(AdProviderType.Admob, new AdvertisementListener.ErrorReason(errorCode), context);
        }

        @Override
        public void onAdOpened() {
            LOG.i("AdMobAdvertisement, onAdOpened");
            advertisementListener.onOpenAd(AdProviderType.Admob, context);
        }

        @Override
        public void onAdLoaded() {
            LOG.i("AdMobAdvertisement, onAdLoaded");
            advertisementListener.onLoaded(AdProviderType.Admob, context);
        }
    }
}
