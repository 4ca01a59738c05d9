package co.syvizo.modules.ccc.intents;

import android.content.Intent;
import android.net.Uri;

/**
 * Intent to view the given URL, e.g. in a browser.
 */
public class OpenBrowserFor extends Intent {

    public OpenBrowserFor(String url) {
        super(Intent.ACTION_VIEW);
        // Any app that handles ACTION_VIEW for this URI may open it.
        setData(Uri.parse(url));
    }

}
