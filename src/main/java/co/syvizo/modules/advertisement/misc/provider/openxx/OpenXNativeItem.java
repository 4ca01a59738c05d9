/*
 * Wraps one native ad response as a shoutbar item. It builds a preview and an expanded view on
 * first request, refills them from the ad data on each request, and forwards stop and pause to
 * whichever of the two views exists. onResume reports a view to the ad response. onAction reports
 * a click and opens the ad's store link in a new task, sending an exception report when the ad or
 * link is missing.
 */
package co.syvizo.modules.advertisement.misc.provider.openxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.database.model.NativeResponseOpenX;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.data.ShoutbarItemAdvertisementBase;
import co.syvizo.modules.advertisement.misc.Util;
import co.syvizo.modules.advertisement.misc.exceptions.FaultyOnActionAdvertisementException;
import co.syvizo.modules.analytics.tracers.AdvertisementTracer;
import co.syvizo.modules.lockscreen.shoutbar.items.ShoutbarItem;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class OpenXNativeItem extends ShoutbarItemAdvertisementBase implements ShoutbarItem {

    private static final LLog LOG = LLogImpl.getLogger(OpenXNativeItem.class);

    private boolean tracked;

    /**
     * Context used to start the link activity.
     */
    private Context context;

    private NativeResponseOpenX adNative;

    private OpenXNativePreview preview;
    private OpenXNativeExpanded expanded;

    public OpenXNativeItem(Context context, NativeResponseOpenX nativeAd) {
        this.context = context;
        this.adNative = nativeAd;
    }

    /**
     * Returns false when there is no ad or no link. The click is tracked before the link is
     * checked, so an ad with an empty link still reports a click.
     */
    @Override
    public boolean onAction() {
        boolean isSuccess = true;

        onActionBase();

        AdvertisementTracer.trackAdvertisement(AdvertisementTracer.HelperEnum.Action, AdvertisementTracer.StepState.Start, AdProviderType.OpenX);

        if (adNative != null) {
            String link = adNative.getR_objectStoreURL();
            adNative.trackClick();

            // Only null or an exactly empty string counts as a missing link here.
            if (link == null || link.contentEquals("")) {
                ExceptionHandler.logAndSendException(new FaultyOnActionAdvertisementException(adNative));
                isSuccess = false;
            } else {
                if (!link.startsWith("http://") && !link.startsWith("https://")) {

                    link = "http://" + link;
                }

                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Android needs NEW_TASK when an activity is started from a context that is not an
                // activity, and the stored context may be one.
                openLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openLinkIntent);
            }
        } else {
            ExceptionHandler.logAndSendException(new FaultyOnActionAdvertisementException(this));
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * The Activity is passed on as the Context that Picasso uses to cancel tagged requests.
     */
    @Override
    public void onStop(Activity activity) {
        if (preview != null) {
            preview.onStop(activity);
        }

        if (expanded != null) {
            expanded.onStop(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (preview != null) {
            preview.onPause(activity);
        }

        if (expanded != null) {
            expanded.onPause(activity);
        }
    }

    /**
     * The preview is built on the first call from that parent's context and reused afterwards.
     * Each call refills it, and with no ad the unfilled view is returned.
     */
    @Override
    public View getPreview(ViewGroup parent) {
        if (preview == null) {
            preview = new OpenXNativePreview(parent);
        }

        if (adNative != null) {
            preview.fillPreview(parent.getContext(), adNative);
        }

        return preview.getView();
    }

    /**
     * Same lazy build and refill as getPreview, for the expanded view.
     */
    @Override
    public View getExpandedView(ViewGroup parent) {
        if (expanded == null) {
            expanded = new OpenXNativeExpanded(parent);
        }

        if (adNative != null) {
            expanded.fillExpandedView(parent.getContext(), adNative);
        }

        return expanded.getView();
    }

    /**
     * Reports a view on each resume while an ad is set. Nothing here limits it to once.
     */
    @Override
    public void onResume(Activity activity) {
        if (adNative != null) {
            adNative.onView();
        }
    }

    /**
     * Identifies the item by the Util.md5 value of its store URL. Gives "NULL" when the URL is
     * missing and "adNative NULL" when there is no ad.
     */
    @Override
    public String toString() {
        String result = "";

        if (adNative != null) {
            String objectStoreURL = adNative.getR_objectStoreURL();

            if (objectStoreURL != null) {
                result = Util.md5(objectStoreURL);
            } else {
                result = "NULL";
            }
        } else {
            result = "adNative NULL";
        }

        return result;
    }
}
