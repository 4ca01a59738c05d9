/*
 * Receives install referrer broadcasts. onReceiveUyb logs every extra, then checks the intent for
 * a Google App Invite, then passes the "referrer" string extra to UTMData.mapAndHandleDataFrom,
 * which stores its key=value pairs and runs the campaign handler. The invite check runs before the
 * referrer string is read, whether or not that extra is present. A missing extra is reported to
 * ExceptionHandler and not thrown. checkIfUserWasInvited is a separate static entry point that
 * works from an activity and its launch intent rather than from a broadcast.
 */
package co.syvizo.m.viral.utm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.ReleaseLogger;
import co.syvizo.m.viral.deep.events.UtmInviteEvent;
import co.syvizo.m.viral.invite.events.InviteFriendsEvent;
import co.syvizo.m.viral.invite.events.InviteSuccessEvent;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Handle that incoming play-store UTM referrer data.
 * - a Google App Invite in the intent is reported, otherwise a UTM invite event is sent.
 * - if the payload contains "referrer data", its mapped values are stored in the preferences
 * and handled by the matching campaign.
 */
public class SemperUTMReceiver extends UybBroadcastReceiver {

    private static final LLog LOG  = LLogImpl.getLogger(SemperUTMReceiver.class, true);

    /** Log the results into the release logger as well **/
    private static final LLog R_LOG = new ReleaseLogger("UTMR |");

    /**
     * Extra key for the raw referrer string, for example
     * "utm_source=test&utm_medium=play_page&utm_campaign=PackShare".
     */
    private static final String REFERRER = "referrer";

    public SemperUTMReceiver() {
        super(SemperUTMReceiver.class.getSimpleName());
    }

    /**
     * Extracts information (extras), whether the user was invited to install semper ai
     */
    public static void checkIfUserWasInvited(FragmentActivity activity, Intent intent) {
        LOG.i("checkIfUserWasInvited");

        // enableAutoManage ties the client's connection to the activity's lifecycle; a connection
        // failure is only logged and stops nothing below.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(AppInvite.API)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        LOG.e("connection to GoogleApiClient failed");
                    }
                }).build();

        // With false, getInvitation does not launch the invitation's deep link itself.
        boolean autoLaunchDeepLink = false;

        // The request is asynchronous and its callback only logs the status; the referral check
        // below reads the intent directly and does not wait for it.
        AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, activity, autoLaunchDeepLink)
                .setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
                    @Override
                    public void onResult(AppInviteInvitationResult result) {
                        LOG.d("getInvitation:onResult:" + result.getStatus());
                    }
            });

        // If the launch intent carries a referral, the invitation id and the Play Store flag are
        // reported. Unlike handleGoogleAppInvite, this path sends no InviteSuccessEvent.
        if (AppInviteReferral.hasReferral(intent)) {
            String invitationId = AppInviteReferral.getInvitationId(intent);
            boolean openedFromPlayStore = AppInviteReferral.isOpenedFromPlayStore(intent);
            InviteFriendsEvent.get().onInstallViaInviteSuccess(invitationId, openedFromPlayStore);
        }
        else {
            LOG.v("AppInviteReferral.hasReferral(intent) == false, user was not invited");
        }
    }

    /**
     * Writes each extra as "[key=value]" to both loggers; when the intent has no extras, only the
     * opening info line is logged.
     */
    private void dumpIntent(Intent intent) {
        LOG.i("Dumping Intent data. Log on debug level to see more information.");
        R_LOG.i("Dumping Intent data. Log on debug level to see more information.");

        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LOG.d("Dumping Intent start");
            R_LOG.d("Dumping Intent start");
            for (final String key : bundle.keySet()) {
                LOG.d("[" + key + "=" + bundle.get(key) + "]");
                R_LOG.d("[" + key + "=" + bundle.get(key) + "]");
            }
            LOG.d("Dumping Intent end");
            R_LOG.d("Dumping Intent end");
        }
    }

    /**
     * Copies the Play Store referrer from the broadcast into a fresh intent so the
     * AppInviteReferral readers can parse it. Each call sends exactly one event:
     * InviteSuccessEvent plus an install report when a referral is found, otherwise a
     * UtmInviteEvent.
     */
    private void handleGoogleAppInvite(Intent wholeIntent) {
        LOG.i("Trying to handle Intent as Google App Invite");
        Intent innerIntent = new Intent();
        AppInviteReferral.addPlayStoreReferrerToIntent(wholeIntent, innerIntent);

        if (AppInviteReferral.hasReferral(innerIntent)) {
            LOG.i("handleGoogleAppInvite() - was app invite");
            String invitationId = AppInviteReferral.getInvitationId(innerIntent);
            LOG.v("invitationId: " + invitationId);

            boolean openedFromPlayStore = AppInviteReferral.isOpenedFromPlayStore(innerIntent);
            LOG.v("openedFromPlayStore: " + openedFromPlayStore);

            InviteFriendsEvent.get().onInstallViaInviteSuccess(invitationId, openedFromPlayStore);
            new InviteSuccessEvent(invitationId).send();
        } else {
            LOG.d("handleGoogleAppInvite() - no app invite");
            new UtmInviteEvent().send();
        }
    }

    /**
     * Order matters: the dump comes first, so the raw extras are logged even if a later step
     * fails.
     */
    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        LOG.i("Intent received");
        dumpIntent(intent);
        handleGoogleAppInvite(intent);

        // intent contains the referrer extra as a key=value string:
        String extraData = intent.getStringExtra(REFERRER);

        // A present but malformed string is still passed on; the mapper skips the bad pairs one by
        // one.
        if (extraData != null) {
            LOG.i("Intent contains referrer data. (" + extraData + ")");
            R_LOG.i("Intent contains referrer data. (" + extraData + ")");

            UTMData.mapAndHandleDataFrom(context, extraData);
        }
        else {
            R_LOG.e("Intent did not contain any referrer data.");
            String errorMessage = "Intent did not contain any referrer data.";
            // The exception is only created to be reported, so the broadcast still finishes
            // normally.
            ExceptionHandler.logAndSendException(new IllegalArgumentException(errorMessage));
        }
    }

}
