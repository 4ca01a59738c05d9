/*
 * Opens a URL in a viewer app the next time the user passes the lock screen, once for each showURL
 * call. showURL arms the static flag, prepare disarms it, and onReceive uses it up only when no
 * keyguard still restricts input.
 */
package co.syvizo.service;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.UYBApplication;
import co.syvizo.util.LLog;

public class UserPresentReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLog.getLogger(UserPresentReceiver.class);
    private static boolean shouldShowAds = false;
    private static String url = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.e("USER PRESENT");
        if (shouldShowAds()) {
            LOG.e("SHOW ADS");
            openUrl();
            // Cleared even when no app could open the URL, so each showURL gives at most one
            // attempt.
            shouldShowAds = false;
        }
    }

    private boolean shouldShowAds() {
        if (UserPresentReceiver.shouldShowAds == false) {
            return false;
        }

        KeyguardManager myKM = (KeyguardManager) UYBApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard still restricts input, the flag stays armed for the next event.
        if(myKM.inKeyguardRestrictedInputMode()) {
            return false;
        }
        else {
            return true;
        }
    }

    private void openUrl() {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // NEW_TASK is needed because the activity is started from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(UYBApplication.getInstance().getPackageManager()) != null) {
            UYBApplication.getInstance().startActivity(intent);
        }
    }

    public static void showURL (String url) {
        UserPresentReceiver.url = url;
        UserPresentReceiver.shouldShowAds = true;
    }

    public static void prepare () {
        UserPresentReceiver.shouldShowAds = false;
    }
}
