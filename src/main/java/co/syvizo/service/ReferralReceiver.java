/*
 * Handles install referral broadcasts: it URL-decodes the "referrer" extra and passes it to
 * UserController to handle the UTM values, then forwards the same intent to the analytics
 * receiver. An intent without extras is only logged.
 */
package co.syvizo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.controller.UserController;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.util.LLog;

import com.google.analytics.tracking.android.AnalyticsReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferralReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLog.getLogger(ReferralReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.v("Received referral Intent! Attempting to read Intent Bundle.");

        Bundle extras = intent.getExtras();
        if(extras != null) {
            String rawCampaignCredentials = extras.getString("referrer");

            LOG.v("Retrieved raw referral URL: " + rawCampaignCredentials);

            try {
                if(rawCampaignCredentials != null) {
                    // Turns percent escapes back into characters, e.g. "utm_source%3Dx" becomes
                    // "utm_source=x"; Java always supports UTF-8, so the catch is not expected to
                    // run.
                    String decode = URLDecoder.decode(rawCampaignCredentials, "UTF-8");
                    UserController userController = new UserController(context);
                    userController.manageUtmCredentials(decode);
                }
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.logAndSendException(e);
            }

            // The analytics receiver gets the intent even when the referrer extra is missing, as
            // long as some extras exist.
            AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
            analyticsReceiver.onReceive(context, intent);

        }
        else {
            LOG.e("No Extras received with Referral Intent");
        }
    }
}
