/*
 * Reads the referrer string from a referral broadcast's extras, logs its raw value and passes it
 * to URLDecoder with UTF-8. An unsupported-encoding failure is reported through ExceptionHandler.
 */
package co.syvizo.m.alg.lss.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Receives referral broadcasts and reads the referrer extra.
 */
public class ReferralReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(ReferralReceiver.class, true);

    public ReferralReceiver() {
        super(ReferralReceiver.class.getSimpleName());
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        // Until isApplicationReady() is true, the intent is handed to reschedule and none of its
        // extras are read.
        if (isApplicationReady() == false) {
            reschedule(intent);
            return;
        }

        LOG.i("onReceive( " + StringUtils.from(intent) + " )");

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String referralUrl = bundle.getString("referrer");
            LOG.v("Retrieved raw referral URL: " + referralUrl);
            // A bundle without a referrer key returns quietly, unlike a missing bundle, which is
            // logged as an error.
            if (referralUrl == null) {
                return;
            }

            try {
                URLDecoder.decode(referralUrl, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.logAndSendException(e);
            }

        } else {
            LOG.e("No Extras received with Referral Intent");
        }
    }
}
