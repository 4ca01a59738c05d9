/*
 * Shows a native ad inside a placeholder layout that exists before any ad arrives. createView
 * stores the caller's listener and returns the empty placeholder. load starts an AdLoader that
 * accepts both app-install and content ads. Whichever loaded callback fires wraps the ad in the
 * matching item view and adds that view to the placeholder. Call createView before load so the
 * stored listener is set by the time an ad is opened, because onAdOpened dereferences it without a
 * null check.
 */
package co.syvizo.modules.advertisement.views.preapp_items.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.misc.AdvertisementListener;
import co.syvizo.modules.advertisement.views.preapp_items.UybAdvertisement;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdMobNativeAdvertisement extends UybAdvertisement {

    private static final LLog LOG = LLogImpl.getLogger(AdMobNativeAdvertisement.class);

    private Context context;
    private final String addUnitId;
    private ViewGroup item;
    private AdvertisementListener advertisementListener;
    private AdMobItemView previewItem;


    public AdMobNativeAdvertisement(Context context, String addUnitId) {
        this.context = context;
        this.addUnitId = addUnitId;
        // The placeholder is built here, not in createView, so createView can return it at once
        // and the ad view can be added to it later.
        this.item = new RelativeLayout(context);
    }

    @Override
    public View createView(Activity activity, AdvertisementListener advertisementListener) {
        this.advertisementListener = advertisementListener;
        return item;
    }

    @Override
    public void load(Activity activity) {
        // The loader uses the constructor's context, while the ad listener gets the activity's
        // application context for reporting opens.
        AdLoader adLoader = new AdLoader.Builder(context, addUnitId)
                .forAppInstallAd(getAppInstallListener())
                .forContentAd(getContentListener())
                .withAdListener(getAddListener(activity.getApplicationContext()))
                .build();
        // Loading is asynchronous. The result reaches the placeholder only through the loaded
        // listeners below, and load itself returns nothing.
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    private AdListener getAddListener(final Context context) {
        return new AdListener() {
            // A failure is only logged with its SDK error code, and the placeholder stays empty.
            public void onAdFailedToLoad(int errorCode) {
                LOG.d("loading failed " + errorCode);
            }

            public void onAdOpened() {
                super.onAdOpened();
                // Opens are reported under the Admob_Native provider type, along with the
                // application context captured when load was called.
                advertisementListener.onOpenAd(AdProviderType.Admob_Native, context);
            }
        };
    }

    private NativeAppInstallAd.OnAppInstallAdLoadedListener getAppInstallListener() {
        return new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                LOG.d("new app install ad");
                LOG.d("" + nativeAppInstallAd.getBody());
                previewItem = getAppInstall(nativeAppInstallAd);
                // Each loaded ad adds another child to the placeholder, so repeated load calls
                // stack views. previewItem keeps only the most recent one.
                item.addView(previewItem.getView());
            }
        };
    }

    private NativeContentAd.OnContentAdLoadedListener getContentListener() {
        return new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAppInstallAd) {
                LOG.d("new content ad");
                LOG.d("" + nativeAppInstallAd.getBody());
                previewItem = getContent(nativeAppInstallAd);
                // This mirrors the app-install path. The parameter holds a content ad despite its
                // name.
                item.addView(previewItem.getView());
            }
        };
    }

    private AdMobItemView getContent(NativeContentAd nativeAppInstallAd) {
        return new AdMobNativeContent(context, nativeAppInstallAd);
    }

    private AdMobItemView getAppInstall(NativeAppInstallAd nativeAppInstallAd) {
        return new AdMobNativeAppInstall(context, nativeAppInstallAd);
    }

}
