/*
 * VIEW intent for a URI string, parsed as given without validation.
 */
package co.syvizo.a.intents;

import android.content.Intent;
import android.net.Uri;

public class OpenBrowserFor extends Intent {
    public OpenBrowserFor(String uri) {
        super(Intent.ACTION_VIEW);
        this.setData(Uri.parse(uri));
    }
}
