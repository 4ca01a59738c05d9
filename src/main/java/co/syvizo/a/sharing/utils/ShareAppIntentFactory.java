/*
 * Builds the generic "share the app" intent by reading the share text and chooser title from two
 * string resources and wrapping them in a TextIntent; the Context is used only to read those
 * resources.
 */
package co.syvizo.a.sharing.utils;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.application.intents.TextIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ShareAppIntentFactory {

    private final static LLog LOG = LLogImpl.getLogger(ShareAppIntentFactory.class);

    public static Intent createShareIntent(Context context) {
        LOG.fCall("createShareIntentFor", context);

        String content = context.getString(R.string.s1195_share_us_intent_text);
        String chooserTitle = context.getString(R.string.s1196_share_us_chooser_title);
        Intent intent = new TextIntent(chooserTitle, content);
        return intent;
    }
}
