/*
 * Picks the configured ad provider, builds its view only when the user should see ads, passes
 * activity lifecycle calls on to that view, and acts as the view's listener for open, loaded and
 * failed events, which it logs and reports to AdvertisementTracer. The expected order is
 * tryGetView, then load, then the lifecycle calls. Before tryGetView builds a view, load and the
 * lifecycle calls do nothing. onDestroy reports whether the screen finished with or without a
 * loaded ad. Load failures are ranked by InMobi error code as error, warning or info and then
 * passed to the listener given to tryGetView.
 */
package co.syvizo.modules.advertisement;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.misc.AdvertisementListener;
import co.syvizo.modules.advertisement.views.preapp_items.AdMobAdvertisement;
import co.syvizo.modules.advertisement.views.preapp_items.InMobiAdvertisement;
import co.syvizo.modules.advertisement.views.preapp_items.MoPubAdvertisement;
import co.syvizo.modules.advertisement.views.preapp_items.UybAdvertisement;
import co.syvizo.modules.advertisement.views.preapp_items.admob.AdMobNativeAdvertisement;
import co.syvizo.modules.analytics.tracers.AdvertisementTracer;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import com.inmobi.monetization.IMErrorCode;

public class AdvertisementController implements IAdvertisementController
{
    private static LLog LOG = LLogImpl.getLogger(AdvertisementController.class);

    private final AdExecuteListener adExecuteListener;

    private static final boolean didWarnOnceViaToast = false;

    private boolean adLoadingFinished = false;
    /**
     * Set at construction and reset by load; onLoaded subtracts it, so a load at 1000 ms and a
     * loaded event at 1450 ms gives a duration of 450.
     */
    private long adLoadingStartTimestamp = System.currentTimeMillis();
    private long adLoadingDuration;
    /**
     * Null until tryGetView builds a view, and stays null when doShowAds is false, which makes
     * load and the lifecycle calls no-ops.
     */
    private UybAdvertisement uybAdView;
    private IAdvertisementController.ViewLoadErrorListener viewLoadErrorListener;

    private AdProviderType providerType;

    /**
     * @param adExecuteListener If you do not want to react on 'opened' events, just pass null here
     */
    public AdvertisementController(Activity activity, AdExecuteListener adExecuteListener)
    {
        this.adExecuteListener = adExecuteListener;
        // Read once, so later changes to the provider selection don't affect this instance.
        this.providerType = ConstantsAdvertisement.AD_SELECT.getCurrentProvider();
    }

    public AdvertisementController(Activity activity)
    {
        this(activity, null);
    }

    /**
     * Gives a controller that shows a placeholder view instead of real ads.
     */
    public static IAdvertisementController createDummy()
    {
        return new DummyAdvertisementController();
    }

    @Override
    public View tryGetView (Activity activity, IAdvertisementController.ViewLoadErrorListener viewLoadErrorListener)
    {
        // Stored before the ads check, so the listener is kept even when no view is built;
        // onLoadingFailed notifies the most recent one.
        this.viewLoadErrorListener = viewLoadErrorListener;
        View view = null;

        // Returns null when ads are suppressed for a premium user, so callers must cope with a
        // null view.
        if (doShowAds())
        {
            // Each call replaces the previous provider view, so lifecycle calls then reach only
            // the newest one.
            uybAdView = createAbstractAdView(activity);
            AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.OnCreateView, AdvertisementTracer.StepState.Start, providerType);
            // Passing this registers the controller as the view's listener for its open, loaded
            // and failed events.
            view = uybAdView.createView(activity, this);
            AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.OnCreateView, AdvertisementTracer.StepState.End, providerType);
        }

        return view;
    }

    /**
     * The debug switch wins first. After that, a premium user sees ads only after opting in, and
     * every other user sees ads. For example, a premium user without the opt-in gets false.
     */
    private static boolean doShowAds()
    {
        /**
         * Debug switch that forces ads to be shown
         */
        if (ConstantsAdvertisement.SHOW_ADS.isActive())
        {
            LOG.w("doShowAds() - " + ConstantsAdvertisement.SHOW_ADS);
            return true;
        }

        if (BillingSystem.isPremiumUserAccordingToDB())
        {
            LOG.v("BillingSystem.isPremiumUserAccordingToDB() == true");
            if (BillingSystem.isPremiumButWantsAds())
            {
                return true;
            }
            else
            {
                LOG.v("BillingSystem.isPremiumButWantsAds() == false");
                return false;
            }
        }

        return true;
    }

    private UybAdvertisement createAbstractAdView(Activity activity)
    {
        UybAdvertisement adView;

        // A provider type with no matching case throws IllegalStateException out of tryGetView.
        switch (providerType)
        {
            case Admob:
                LOG.v("Initializing Admob");
                adView = new AdMobAdvertisement();
                break;

            case Mopub:
                LOG.v("Initializing Mopub");
                adView = new MoPubAdvertisement();
                break;

            case Inmobi:
                LOG.v("Initializing Inmobi");
                adView = new InMobiAdvertisement();
                break;

            case Admob_Native:
                adView = new AdMobNativeAdvertisement(activity, "ca-app-pub-0000000000000000/0000000000");
                break;

            default:
                throw new IllegalStateException("No case found for : " + providerType);
        }

        return adView;
    }

    @Override
    public void onPause(Activity activity)
    {
        if (uybAdView != null)
        {
            uybAdView.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity)
    {
        if (uybAdView != null)
        {
            uybAdView.onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity)
    {
        if (uybAdView != null)
        {
            uybAdView.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity)
    {
        // doShowAds is checked again here, so a premium change since tryGetView stops the finish
        // from being tracked; otherwise a loaded ad is reported as DoFinish_WithAd, and no ad as
        // DoFinish_WithoutAd with End_Failed.
        if (adLoadingFinished)
        {
            if (doShowAds())
            {
                AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.DoFinish_WithAd, AdvertisementTracer.StepState.End, providerType);
            }
            else
            {
                LOG.v("Detected premium, no need for tracking");
            }

        }
        else
        {
            if (doShowAds())
            {
                AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.DoFinish_WithoutAd, AdvertisementTracer.StepState.End_Failed, providerType);
            }
            else
            {
                LOG.v("Detected premium, no need for tracking");
            }

        }

        if (uybAdView != null)
        {
            uybAdView.onDestroy(activity);
        }
    }

    @Override
    public void load(Activity activity)
    {
        // The timestamp is reset for each request, so repeated loads each measure their own
        // duration.
        if (uybAdView != null)
        {
            adLoadingStartTimestamp = System.currentTimeMillis();
            uybAdView.load(activity);
        }
    }

    @Override
    public void onOpenAd(AdProviderType adTypeName, Context context)
    {
        LOG.i("onAdOpened, AdType: " + adTypeName);

        // May be null, since the one-argument constructor passes null.
        if (adExecuteListener != null)
        {
            adExecuteListener.onOpenAd();
        }
    }

    @Override
    public void onLoaded(AdProviderType adTypeName, Context context)
    {
        LOG.i("onLoaded, AdType: " + adTypeName);
        AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.Request, AdvertisementTracer.StepState.End, adTypeName);
        // Nothing shown resets this flag, so a later failure still lets onDestroy report a finish
        // with an ad.
        adLoadingFinished = true;
        adLoadingDuration = System.currentTimeMillis() - adLoadingStartTimestamp;
    }

    @Override
    public void onLoadingFailed(AdProviderType adTypeName, AdvertisementListener.ErrorReason errorReason, Context context)
    {
        // A failure counts as an error by default; only an InMobi error code can downgrade it.
        boolean isError   = true;
        boolean isWarn    = false;

        String errorReasonString = "";

        if (errorReason != null)
        {
            // A null reason, or one that isn't an IMErrorCode, keeps the empty reason text and is
            // logged as an error.
            if (errorReason.getErrorReason() instanceof IMErrorCode)
            {
                IMErrorCode errorCode = (IMErrorCode) errorReason.getErrorReason();

                // NO_FILL becomes an info log and NETWORK_ERROR a warning, both tracked as
                // End_Failed_NoError; any other code stays an error tracked as End_Failed.
                switch (errorCode)
                {
                    case NO_FILL:
                        isError = false;
                        break;

                    case NETWORK_ERROR:
                        isError = false;
                        isWarn = true;
                        break;
                }


                errorReasonString = errorCode.name() + " | " + errorReason.getErrorReason().toString();
            }
        }

        String logString = "onLoadingFailed, AdType: " + adTypeName + " | Reason: " + errorReasonString;
        // The developer toast is shown for every failure, whatever its severity.
        ToastCreator.showDevToast(logString, context, ToastCreator.DevToast.AdInfo);

        if (isError)
        {
            LOG.e(logString);
            AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.LoadAdCall, AdvertisementTracer.StepState.End_Failed, adTypeName);
        }
        else
        {
            if (isWarn)
            {
                LOG.w(logString);
            }
            else
            {
                LOG.v(logString);
            }

            AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.LoadAdCall, AdvertisementTracer.StepState.End_Failed_NoError, adTypeName);
        }


        // Notified on every failure, including no-fill, as long as a listener was given.
        if (viewLoadErrorListener != null)
        {
            viewLoadErrorListener.onViewLoadError();
        }
    }
}
