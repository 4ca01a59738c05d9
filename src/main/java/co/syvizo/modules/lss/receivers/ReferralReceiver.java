/*
 * Handles the install referrer broadcast. It reads the "referrer" extra, logs it raw and
 * URL-decodes it as UTF-8. Missing extras are only logged, and a null context is reported.
 */
package co.syvizo.modules.lss.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.exceptions.ContextNullInOnReceiveException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLogExternal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferralReceiver extends BroadcastReceiver {

    
    private static final LLogExternal LOG = LLogExternal.getLogger(ReferralReceiver.class);

    /**
     * Received on receiving a new Referrer after Play Store install
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        LOG.v("Received referral Intent! Attempting to read Intent Bundle.");

        Bundle extras = intent.getExtras();

        if (extras != null) {
            if (context != null) {
                // A bundle without this key yields null, which skips decoding.
                String referralUrlEncoded = extras.getString("referrer");
                LOG.v("Retrieved raw referral URL: " + referralUrlEncoded);

                try {
                    if (referralUrlEncoded != null) {
                        URLDecoder.decode(referralUrlEncoded, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            } else {
                // Context is checked after extras, so a null context with no extras is logged as
                // missing extras rather than reported.
                ExceptionHandler.logAndSendException(new ContextNullInOnReceiveException(ReferralReceiver.class));
            }
        } else {
            LOG.e("No Extras received with Referral Intent");
        }
    }



}
