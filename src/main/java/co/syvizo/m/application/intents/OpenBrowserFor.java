/*
 * Builds a view intent whose data is the given URL string parsed as a Uri.
 */
package co.syvizo.m.application.intents;

import android.content.Intent;
import android.net.Uri;

@Deprecated
public class OpenBrowserFor extends Intent {

    public OpenBrowserFor(String url) {
        super(Intent.ACTION_VIEW);
        this.setData(Uri.parse(url));
    }

}
