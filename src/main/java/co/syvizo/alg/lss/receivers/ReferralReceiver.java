/*
 * Handles a broadcast whose extras carry a referrer string. It logs the raw value and URL-decodes
 * it as UTF-8; an intent without extras is logged as an error.
 */
package co.syvizo.alg.lss.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferralReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(ReferralReceiver.class);


    public ReferralReceiver() {
        super(UybBroadcastReceiverIdent.REFERRAL_TODO);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LOG.i("onReceive( " + StringUtils.from(intent) + " )");

        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent has no extras, hence the check.
        if (extras != null) {
            // getString returns null when the referrer key is absent.
            String rawReferrer = extras.getString("referrer");
            LOG.v("Retrieved raw referral URL: " + rawReferrer);

            try {
                // A null referrer is skipped because URLDecoder.decode dereferences its input.
                if (rawReferrer != null) {
                    URLDecoder.decode(rawReferrer, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        else {
            LOG.e("No Extras received with Referral Intent");
        }
    }


}
