/*
 * Handles an incoming invite link once per user. On creation it builds a Google API client for the
 * AppInvite API. Unless an inviter id is already stored in preferences, it either reports a Google
 * invitation or reads the link's last URI path segment as an invite code and stores the inviter.
 * onStart connects the client and onStop disconnects it, while a suspended or failed connection
 * simply calls connect again. Every resume starts the entry activity, so this screen only passes
 * the user on.
 */
package co.syvizo.m.deeplinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.simple.Start_EntryActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class InviteLinkHandlerActivity extends UybActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final LLog LOG = LLogImpl.getLogger(InviteLinkHandlerActivity.class);

    public InviteLinkHandlerActivity() {
        super(ActivityIdentifier.InviteLinkHandlerActivity);
    }

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client must exist before onStart, which calls connect on it, and before
        // handleGoogleAppInvite passes it to the AppInvite calls.
        initGoogleAPIClient();

        // The stored inviter id is the once-only guard: when it is present, the incoming link is
        // ignored and only onResume's start of the entry activity happens.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.COINIUM_InvitedBy)) {
            LOG.d("User has not entered an invite code from someone else yet.");
            Intent intent = getIntent();

            // A Google referral intent takes precedence; any other intent is treated as a custom
            // invite-code deep link, whose data may be absent.
            if (AppInviteReferral.hasReferral(intent)) {
                // If the user was invited through Google Invitations
                handleGoogleAppInvite(intent);
            } else {
                // If the user was invited through the Semper Invite Code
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
        // Runs on every resume, after onCreate's handling, so the user moves on to the entry
        // screen whether or not a code was accepted.
        startEntryActivity();
    }

    private void startEntryActivity() {
        Start_EntryActivity intent = new Start_EntryActivity(this);
        startActivity(intent);
    }

    // ----------------------------------------------------------------------------------------- //
    // GoogleAPI specific
    // ----------------------------------------------------------------------------------------- //

    private void initGoogleAPIClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(AppInvite.API)
                .build();
    }

    /**
     * Reports the invitation id from the referral intent through the AppInvite API; nothing is
     * written to preferences on this path, so the guard in onCreate is not set by it.
     */
    private void handleGoogleAppInvite(Intent intent) {
        String invitationId = AppInviteReferral.getInvitationId(intent);

        boolean isOpenedFromPlayStore = AppInviteReferral.isOpenedFromPlayStore(intent);
        if (isOpenedFromPlayStore) {
            // If the deep link was clicked in the Play Store, tell the server that this client was invited.
            AppInvite.AppInviteApi.updateInvitationOnInstall(mGoogleApiClient, invitationId);
        }

        // Whether the invitation was sent or received, tell the server this invitation
        // was converted.
        AppInvite.AppInviteApi.convertInvitation(mGoogleApiClient, invitationId);

    }

    /**
     * For a URI whose path ends in /XYZ the candidate code is XYZ. A code that passes the validity
     * check stores the certificate id derived from it as the inviter, stores the type "COINS" and
     * logs a successful redeem. Missing data, a missing last segment or an invalid code is only
     * logged.
     */
    private void handleCustomInviteCodeDeepLinks(Intent intent){
        Uri data = intent.getData();
        if(data != null) {
            String inviteCodeData = data.getLastPathSegment();
            if(inviteCodeData != null) {
                LOG.d("The last path fragment of the provided Uri was " + inviteCodeData + ". Now we try to interpret it as Semper invite code...");
                InviteCodeUtils inviteCodeUtils = new InviteCodeUtils();
                if(inviteCodeUtils.isInviteCodeValidAndPermittedForThisUser(inviteCodeData)){
                    LOG.d("The given invite code "+ inviteCodeData +" is valid for this user. We now credit him two Semper Coins and deactivate invite code consumption for this user ");
                    // Writing this preference is what makes onCreate skip invite handling for
                    // later links.
                    ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINIUM_InvitedBy, InviteCodeUtils.getCertificateIdFromInviteCode(inviteCodeData));
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.COINIUM_InvitationType, "COINS");
                    MenuEvents.get().redeemVoucher(MenuEvents.RedeemResult.successful_coinium, inviteCodeData);
                }else{
                    LOG.w("The given invite code "+ inviteCodeData +" is not valid, at least not for this device.");
                }
            }else{
                LOG.e("Activity was called without providing invite code data. ");
            }
        }else{
            LOG.e("Activity was called without providing any data at all.");
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, which disconnects only if the connection was established.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Both suspension and failure retry by connecting again, with no retry limit or delay
        // here.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mGoogleApiClient.connect();
    }
}
