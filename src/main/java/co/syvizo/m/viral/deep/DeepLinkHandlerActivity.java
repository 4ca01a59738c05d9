/*
 * Opens briefly to relay a link. Once resumed it sends its launching intent, wrapped by
 * DeepLinkReceiver, as a broadcast and closes itself, leaving the handling to the receiver.
 */
package co.syvizo.m.viral.deep;

import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DeepLinkHandlerActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerActivity.class, true);

    public DeepLinkHandlerActivity(){
        super(DeepLinkHandlerActivity.class.getSimpleName(), ActivityIdentifier.PacksDeepLinking);
    }

    @Override
    protected void onPostResume() {
        LOG.v("onPostResume");

        super.onPostResume();

        // The broadcast goes out before finish, so the launching intent is forwarded while the
        // activity is still alive.
        sendBroadcast(DeepLinkReceiver.getIntent(this, getIntent()));
        finish();
    }
}
