/*
 * An ACTION_VIEW intent for a fixed forum web address, opened by whichever app handles it.
 */
package co.syvizo.m.application.intents;

import android.content.Intent;
import android.net.Uri;

@Deprecated
public class ShowForumIntent extends Intent {
    public ShowForumIntent() {
        super(Intent.ACTION_VIEW, Uri.parse("https://forum.learning-app.example/"));
    }
}
