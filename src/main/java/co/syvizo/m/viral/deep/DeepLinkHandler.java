package co.syvizo.m.viral.deep;

import android.content.Context;
import android.net.Uri;

/**
 * Definition for a handler, that will do stuff with the {@link Uri}
 * data after receiving an Intent.
 *
 */
public interface DeepLinkHandler {
    /**
     * True when the link was acted on; may throw instead.
     */
    boolean handleUri(Context context, Uri uri) throws Exception;
}
