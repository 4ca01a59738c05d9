/*
 * Shows an InMobi banner and reports its results. createView stores the app listener and
 * application context and builds the banner with this object as its listener, and load asks the
 * banner for an ad. The callbacks forward failure, success and interaction to the app listener.
 * Screen show, dismiss and leave-application events are only logged.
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

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

public class InMobiAdvertisement extends UybAdvertisement implements IMBannerListener {

    private static final LLog LOG = LLogImpl.getLogger(InMobiAdvertisement.class);

    private IMBanner inMobiBannerView;
    private Context applicationContext;
    private AdvertisementListener advertisementListener;

    @Override
    public View createView(Activity activity, AdvertisementListener advertisementListener) {
        this.advertisementListener = advertisementListener;

        applicationContext = activity.getApplicationContext();

        inMobiBannerView = new IMBanner(activity, "YOUR_INMOBI_APP_ID", 15);
        inMobiBannerView.setIMBannerListener(this);

        return inMobiBannerView;
    }

    /**
     * Without a prior createView the banner is null and the call only logs an error, so no
     * callback reaches the listener.
     */
    @Override
    public void load(Activity activity) {
        if (inMobiBannerView != null) {
            AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.Request, AdvertisementTracer.StepState.Start, AdProviderType.Inmobi);
            inMobiBannerView.loadBanner();
        } else {
            LOG.e("inMobiBannerView == null");
        }

    }

    /**
     * A null listener given to createView makes these callbacks only log.
     */
    @Override
    public void onBannerRequestFailed(IMBanner imBanner, IMErrorCode imErrorCode) {
        LOG.i("InMobiAdvertisement, onBannerRequestFailed: " + imErrorCode);
        if (advertisementListener != null) {
            advertisementListener.onLoadingFailed(AdProviderType.Inmobi, new AdvertisementListener.ErrorReason(imErrorCode), applicationContext);
        }
    }

    /**
     * Success is reported with the application context stored by createView.
     */
    @Override
    public void onBannerRequestSucceeded(IMBanner imBanner) {
        LOG.i("InMobiAdvertisement, onBannerRequestSucceeded");

        if (advertisementListener != null) {
            advertisementListener.onLoaded(AdProviderType.Inmobi, applicationContext);
        }
    }

    /**
     * A banner interaction reaches the app as an opened ad. The interaction parameters are not
     * used.
     */
    @Override
    public void onBannerInteraction(IMBanner imBanner, Map<String, String> stringStringMap) {
        LOG.i("InMobiAdvertisement, onBannerInteraction");
        if (advertisementListener != null) {
            advertisementListener.onOpenAd(AdProviderType.Inmobi, applicationContext);
        }
    }

    /**
     * This and the next two events make no app listener call.
     */
    @Override
    public void onShowBannerScreen(IMBanner imBanner) {
        LOG.i("InMobiAdvertisement, onShowBannerScreen");
    }

    @Override
    public void onDismissBannerScreen(IMBanner imBanner) {
        LOG.i("InMobiAdvertisement, onDismissBannerScreen");
    }

    @Override
    public void onLeaveApplication(IMBanner imBanner) {
        LOG.i("InMobiAdvertisement, onLeaveApplication");
    }
}
