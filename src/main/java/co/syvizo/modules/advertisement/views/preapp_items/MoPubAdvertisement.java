/*
 * Shows a MoPub banner. createView stores the app listener and application context and builds the
 * banner with this object as its listener. load asks for an ad, and the banner callbacks forward
 * load, failure and click to the app listener. Only destroy is passed to the banner; expand and
 * collapse are just logged.
 */
package co.syvizo.modules.advertisement.views.preapp_items;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.misc.AdvertisementListener;
import co.syvizo.modules.analytics.tracers.AdvertisementTracer;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubAdvertisement extends UybAdvertisement implements MoPubView.BannerAdListener {

    private static final LLog LOG = LLogImpl.getLogger(MoPubAdvertisement.class);

    private MoPubView moPubView;
    private Context context;
    private AdvertisementListener advertisementListener;

    @Override
    public View createView(Activity activity, AdvertisementListener advertisementListener) {
        this.advertisementListener = advertisementListener;

        context = activity.getApplicationContext();

        moPubView = new MoPubView(activity);
        moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        moPubView.setBannerAdListener(this);

        return moPubView;
    }

    /**
     * Only the start of the load call is traced, and nothing happens if createView has not run.
     */
    @Override
    public void load(Activity activity) {
        if (moPubView != null) {

            AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.LoadAdCall, AdvertisementTracer.StepState.Start, AdProviderType.Mopub);

            moPubView.loadAd();
        }
    }

    /**
     * Pause and resume fall back to the empty defaults of the base class.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (moPubView != null) {
            moPubView.destroy();
        }
    }

    /**
     * The app listener must be non-null here, since these callbacks use it without a check.
     */
    @Override
    public void onBannerLoaded(MoPubView banner) {
        LOG.i("MoPubAdvertisement, onBannerLoaded");
        advertisementListener.onLoaded(AdProviderType.Mopub, context);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        LOG.i("MoPubAdvertisement, onBannerFailed");
        advertisementListener.onLoadingFailed(AdProviderType.Mopub,
                new AdvertisementListener.ErrorReason(errorCode), context);
    }

    /**
     * A click reaches the app as an opened ad.
     */
    @Override
    public void onBannerClicked(MoPubView banner) {
        LOG.i("MoPubAdvertisement, onBannerClicked");
        advertisementListener.onOpenAd(AdProviderType.Mopub, context);
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        LOG.i("MoPubAdvertisement, onBannerExpanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        LOG.i("MoPubAdvertisement, onBannerCollapsed");
    }
}
