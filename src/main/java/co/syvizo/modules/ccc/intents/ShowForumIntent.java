/*
 * View intent for a fixed forum web address, handled by whichever app claims it.
 */
package co.syvizo.modules.ccc.intents;

import android.content.Intent;
import android.net.Uri;

/**
 * Intent to call the forum
 */
public class ShowForumIntent extends Intent {

    public ShowForumIntent() {
        super(Intent.ACTION_VIEW, Uri.parse("https://forum.learning-app.example/"));
    }
}
