/*
 * Opens a fixed support forum address through an ACTION_VIEW intent, so whatever app handles web
 * links shows it. The activity is started from the Context given to the constructor.
 */
package co.syvizo.m.home.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class GetSupportLinkHelper {

    private final static LLog LOG = LLogImpl.getLogger(GetSupportLinkHelper.class);

    private final Context context;

    public GetSupportLinkHelper(Context context) {
        this.context = context;

    }

    private void openLinkInBrowser(String link) {
        LOG.d("Will open get support page with link " + link);

        // Uri.parse takes the string as it is, trailing characters included.
        Intent openHelpPage = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        context.startActivity(openHelpPage);
    }

    public void openSupportPageInBrowser() {
        openLinkInBrowser("https://groups.google.com/forum/#!forum/example-support ");
    }
}
