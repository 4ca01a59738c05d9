/*
 * VIEW intent for one fixed forum web address; every instance targets it.
 */
package co.syvizo.a.intents;

import android.content.Intent;
import android.net.Uri;

public class ShowForumIntent extends Intent {

    public ShowForumIntent() {
        super(Intent.ACTION_VIEW, Uri.parse("https://forum.vocab-app.example/"));
    }

}
