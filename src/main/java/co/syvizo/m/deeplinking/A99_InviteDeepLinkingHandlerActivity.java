/*
 * Handles an incoming invite link, then starts the entry screen on every resume. onCreate builds a
 * Play services client with the AppInvite API. Only while no InvitedBy preference is stored does
 * it handle either an App Invite referral carried in the intent or a custom invite code taken from
 * the URI's last path segment. A valid custom code stores the inviter's certificate id and the
 * invitation type in preferences, and records a voucher redemption event. The client is connected
 * in onStart and disconnected in onStop.
 */
package co.syvizo.m.deeplinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.intents.simple.Start_EntryActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.navigation.MenuAccountsAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class A99_InviteDeepLinkingHandlerActivity extends UybActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public A99_InviteDeepLinkingHandlerActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A99_InviteDeepLinkingHandlerActivity.class);
    /**
     * Built in onCreate before any other use. onStart connects it, onStop disconnects it, and the
     * connection callbacks reconnect it.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before the referral handling below, which passes it to the
        // AppInvite calls, and before onStart calls connect on it.
        initGoogleAPIClient();

        // Once this preference is present, later invite links are not processed at all. Accepting
        // a custom code is what sets it.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.COINIUM_InvitedBy)) {

            LOG.d("User has not entered an invite code from someone else yet.");

            Intent intent = getIntent();
            // An App Invite referral takes precedence. The intent URI is checked for a custom code
            // only when no referral is attached.
            if (AppInviteReferral.hasReferral(intent)) {
                handleGoogleAppInvite(intent);
            } else {
               handleCustomInviteCodeDeepLinks(intent);
            }


        } else {
            LOG.d("This user has already entered an invite code from someone else.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LOG.d("We now start the entry activity.");

        // The entry activity starts on each resume, whether or not an invite was present or
        // accepted.
        startEntryActivity();
    }

    private void startEntryActivity() {
        Start_EntryActivity intent = new Start_EntryActivity(this);
        startActivity(intent);
    }

    /**
     * Returns the InviteDeepLinking view identifier for product-view tracking.
     */
    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.InviteDeepLinking);
    }


    /*
    GOOGLE
     */
    private void initGoogleAPIClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(AppInvite.API)
                .build();
    }

    private void handleGoogleAppInvite(Intent intent) {
        String invitationId = AppInviteReferral.getInvitationId(intent);

        // When the referral reports that the app was opened from the Play Store, the invitation is
        // first updated as installed. Conversion is reported in every case.
        if (AppInviteReferral.isOpenedFromPlayStore(intent)) {
            AppInvite.AppInviteApi.updateInvitationOnInstall(mGoogleApiClient, invitationId);
        }

        AppInvite.AppInviteApi.convertInvitation(
                mGoogleApiClient, invitationId);
    }


    /*
    CUSTOM INVITATION CODES
     */
    private void handleCustomInviteCodeDeepLinks(Intent intent) {
        Uri data = intent.getData();

        if (data != null) {
            // The invite code is expected as the final path segment of the URI.
            String inviteCodeData = data.getLastPathSegment();

            if (inviteCodeData != null) {
                LOG.d("The last path fragment of the provided Uri was " + inviteCodeData + ". Now we try to interpret it as Semper invite code...");

                InviteCodeUtils inviteCodeUtils = new InviteCodeUtils();

                // InviteCodeUtils decides both validity and permission for this user. Only a code
                // that passes changes any state.
                if (inviteCodeUtils.isInviteCodeValidAndPermittedForThisUser(inviteCodeData)) {
                    LOG.d("The given invite code " + inviteCodeData + " is valid for this user. We now credit him two Semper Coins and deactivate invite code consumption for this user ");
                    // The certificate id derived from the code is stored under InvitedBy, which
                    // makes the guard in onCreate skip all later invite links. The type is
                    // recorded as the string COINS.
                    ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINIUM_InvitedBy, InviteCodeUtils.getCertificateIdFromInviteCode(inviteCodeData));
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.COINIUM_InvitationType, "COINS");
                    // Analytics records the redemption as successful_coinium, together with the
                    // raw code.
                    MenuAccountsAnalyticsEvent.get().redeemVoucher(MenuAccountsAnalyticsEvent.RedeemResult.successful_coinium, inviteCodeData);

                } else {
                    LOG.w("The given invite code " + inviteCodeData + " is not valid, at least not for this device.");
                }
            } else {
                LOG.e("Activity was called without providing invite code data. ");
            }

        } else {
            LOG.e("Activity was called without providing any data at all." );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // disconnect is skipped when the client has not reached the connected state.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Nothing is done on connect. The AppInvite calls in onCreate are issued without waiting for
     * this callback.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    /**
     * Reconnects at once when the connection is suspended. onConnectionFailed below does the same
     * after a failed attempt.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mGoogleApiClient.connect();
    }
}
