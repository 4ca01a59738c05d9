/*
 * Produces ad requests paired with a flag that says whether taps on the ad may go through. Each
 * instance initializes the ads SDK on its first build. Every build then re-checks whether the
 * device is a registered development device. The flag and the underlying request builder are
 * instance state carried from one build to the next.
 */
package co.syvizo.m.advertisement.core;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.m.advertisement.data.AdMobTestId;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Builds AdMob requests, initializing MobileAds on first use.
 */
public class SemperAdRequestBuilder
{
    private static final LLog LOG = LLogImpl.getLogger(SemperAdRequestBuilder.class, true);

    private final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

    /**
     * This is per instance, not static, so every new builder calls MobileAds.initialize on its own
     * first build.
     */
    private boolean isInitialized = false;
    /**
     * Overwritten by registerPossibleDeveloperDevice on every build, so the initial true is never
     * what a request receives.
     */
    private boolean allowAdActivation = true;


    SemperAdRequestBuilder()
    {
    }

    /**
     * There are three outcomes. A development device with a known test id adds that id and allows
     * activation. A development device with an unknown id logs an exception and blocks activation.
     * Any other device blocks activation and logs only in strict mode.
     */
    private void registerPossibleDeveloperDevice(Context context)
    {
        if (DeviceController.isDevelopmentDevice(context))
        {
            AdMobTestId testId = DeviceController.getAdMobTestId(context);
            if (testId != null && testId != AdMobTestId.UNKNOWN)
            {
                // The id goes into the builder this instance keeps, so each build adds it again to
                // the same builder.
                adRequestBuilder.addTestDevice(testId.id);
                allowAdActivation = true;
            }
            else
            {
                ExceptionHandler.logException(new IllegalStateException("Unknown AdMob device test id! Use logger to identify.\n" +
                        "Also see: https://firebase.google.com/docs/admob/android/targeting#test_ads"));
                allowAdActivation = false;
            }
        }
        else
        {
            allowAdActivation = false;

            if(ConstantsAdvertisement.isStrictMode())
            {
                ExceptionHandler.logException(new IllegalStateException("Unknown test device for AdMob! Please do not click ads or ad this device ad developer device with correct test id!"));
            }
        }

    }

    /**
     * Pairs a built request with the activation flag copied at build time, so later builds on the
     * same builder do not change a Request already handed out.
     */
    class Request
    {
        public final boolean allowAdActivation;
        public final AdRequest adRequest;

        private Request(boolean allowAdActivation, AdRequest adRequest)
        {
            this.allowAdActivation = allowAdActivation;
            this.adRequest = adRequest;
        }
    }

    Request build(Context context)
    {
        LOG.v("build()");

        // Only the first build on this instance initializes the SDK, using the application context
        // and the app id string resource.
        if(!isInitialized)
        {
            isInitialized = true;
            MobileAds.initialize(context.getApplicationContext(), context.getString(R.string.ad_AppId));
        }

        // Re-evaluated on every build from the development device check.
        registerPossibleDeveloperDevice(context);

        // The warning toast appears on development devices on every build, whether or not
        // activation was allowed.
        if (DeviceController.isDevelopmentDevice(context))
        {
            ToastCreator.showLongToast(context, "(Not shown for non dev devices)\nCaution, showing AD, keep calm with ad clicks!");
        }

        return new Request(allowAdActivation, adRequestBuilder.build());
    }
}
