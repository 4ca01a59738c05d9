package co.syvizo.modules.advertisement.misc;

import android.content.Context;

import co.syvizo.modules.advertisement.data.AdProviderType;

/**
 * Told by an ad view when its ad opens, has loaded or failed to load.
 */
public interface AdvertisementListener
{
    public void onOpenAd(AdProviderType adTypeName, Context context);

    public void onLoaded(AdProviderType adTypeName, Context context);

    public void onLoadingFailed(AdProviderType adTypeName, ErrorReason errorReason, Context context);

    /**
     * Wraps the error the ad network reported, whatever its type (an error code number or enum).
     */
    public static class ErrorReason
    {
        private final Object errorReason;

        public ErrorReason(Object errorReason)
        {
            this.errorReason = errorReason;
        }

        public Object getErrorReason()
        {
            return errorReason;
        }
    }
}
