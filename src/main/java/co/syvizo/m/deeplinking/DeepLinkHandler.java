package co.syvizo.m.deeplinking;

import android.content.Context;
import android.net.Uri;

/**
 * One implementation per link type; the resolver picks it and the activity calls it.
 */
public interface DeepLinkHandler {
    /**
     * Handles the Uri and redirects it to new Activities/Captures the work for Analytics
     * @param context Context needed to start Activities/Intents
     * @param uri Data we got from DeepLinkHandlerActivity
     */
    void handleUri(Context context, Uri uri);
}
