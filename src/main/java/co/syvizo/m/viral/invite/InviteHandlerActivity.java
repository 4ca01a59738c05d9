package co.syvizo.m.viral.invite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.simple.Start_EntryActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Handles invitations of a user who has not been invited yet, either as a Google App Invite
 * or as a deep link carrying an invite code, and then starts the entry activity.
 */
public class InviteHandlerActivity extends UybAppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final LLog LOG = LLogImpl.getLogger(InviteHandlerActivity.class);
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop if connected.
     */
    private GoogleApiClient mGoogleApiClient;

    public InviteHandlerActivity() {
        super(InviteHandlerActivity.class.getSimpleName(), ActivityIdentifier.InviteHandlerActivity);
    }

    //------------------//
    // Use Cases        //
    //------------------//


    /**
     * Handle the case of a user who opened an app invitation from another user.
     *
     * @param intent Intent, which was provided to this activity.
     */
    private void handleGoogleAppInvite(Intent intent) {
        // The id is sent back on install only when opened from the Play Store, but it is converted
        // in both cases.
        String invitationId = AppInviteReferral.getInvitationId(intent);

        if (AppInviteReferral.isOpenedFromPlayStore(intent)) {
            // Sends invitationId back in case the installation came as a result of an invite process.
            ExceptionHandler.logAndSendException(new Exception("Tracking Exception"));
            AppInvite.AppInviteApi.updateInvitationOnInstall(mGoogleApiClient, invitationId);
        } else {
            ExceptionHandler.logAndSendException(new Exception("Tracking Exception"));
        }

        // In any case the invitation is marked as converted.
        AppInvite.AppInviteApi.convertInvitation(mGoogleApiClient, invitationId);
    }


    //------------------//
    // Helper           //
    //------------------//

    private void initGoogleAPIClient() {
        // This activity receives both connection callbacks; AppInvite is the only API added.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(AppInvite.API)
                .build();
    }

    private void startEntryActivity() {
        Start_EntryActivity startEntryActivityIntent = new Start_EntryActivity(this);
        startActivity(startEntryActivityIntent);
    }



    //------------------//
    // Life Cycle       //
    //------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "Tracking Exception" instances in this class are never thrown. They are only logged
        // and sent to mark which branch ran.
        ExceptionHandler.logAndSendException(new Exception("Tracking Exception A"));

        // Initialize Google API Client and connect through onStart()
        initGoogleAPIClient();

        // Only a user who has not been invited yet handles an invitation
        if(!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.COINIUM_InvitedBy)) {
            LOG.d("User has not entered an invite code from someone else yet.");
            ExceptionHandler.logAndSendException(new Exception("Tracking Exception B"));

            // Check, if this activity was called by a link from someone else
            Intent intent = getIntent();
            if (AppInviteReferral.hasReferral(intent)) {
                ExceptionHandler.logAndSendException(new Exception("Tracking Exception C"));

                // We received a Google App Invite.
                handleGoogleAppInvite(intent);

            } else {
                ExceptionHandler.logAndSendException(new Exception("Tracking Exception D"));
                // We received none, so we check, if we received an UYB specific invite code deep link instead.
                handleCustomInviteCodeDeepLinks(intent);
            }
        } else {
            LOG.d("This user has already entered an invite code from someone else.");
        }

    }

    /**
     * Treats the last path segment as an invite code. For example, .../invite/AB12 gives AB12. A
     * code valid for this user stores the certificate id taken from it under COINIUM_InvitedBy,
     * and that makes onCreate skip invite handling on later launches. An invalid code, a missing
     * segment or a missing Uri is only logged and reported; nothing is stored.
     */
    private void handleCustomInviteCodeDeepLinks(Intent intent) {
        Uri deepLinkUri = intent.getData();

        if (deepLinkUri != null) {
            String lastFragment = deepLinkUri.getLastPathSegment();

            if (lastFragment != null) {
                ExceptionHandler.logAndSendException(new Exception("Tracking Exception"));
                LOG.d("The last path fragment of the provided Uri was " + lastFragment + ". Now we try to interpret it as Semper invite code...");

                boolean isInviteCodeValid = new InviteCodeUtils().isInviteCodeValidAndPermittedForThisUser(lastFragment);

                if (isInviteCodeValid) {
                    LOG.d("The given invite code " + lastFragment + " is valid for this user. " +
                            "We now credit him two Semper Coins and deactivate invite code " +
                            "consumption for this user ");
                    // We store the information about this user for later credit of Semper Coins
                    ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINIUM_InvitedBy, InviteCodeUtils.getCertificateIdFromInviteCode(lastFragment));
                    // Only this path writes the invitation preferences; the App Invite path stores
                    // neither.
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.COINIUM_InvitationType, "COINS");
                    // Analytics tracking
                    MenuEvents.get().redeemVoucher(MenuEvents.RedeemResult.successful_coinium, lastFragment);

                } else {
                    LOG.w("The given invite code " + lastFragment + " is not valid, at least not for this device.");
                    ExceptionHandler.logAndSendException(new WarnException());
                }
            } else {
                LOG.e("Activity was called without providing invite code data. ");
                ExceptionHandler.logAndSendException(new Exception("Tracking Exception"));
            }

        } else {
            LOG.e("Activity was called without providing any data at all.");
            ExceptionHandler.logAndSendException(new Exception("Tracking Exception"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect() is asynchronous, and onConnected does nothing, so no step here waits for the
        // connection.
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
    protected void onResume() {
        super.onResume();

        // We now start the main app entry.
        LOG.d("We now start the entry activity.");
        // Runs on every resume, not only after onCreate, so each return to this activity starts
        // the entry activity again. This activity is not finished here.
        startEntryActivity();

    }

    //--------------------------------//
    // Overrides for ConnectionClient //
    //--------------------------------//

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once on every suspension, with no retry count or delay.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The ConnectionResult is not inspected; every failure just triggers another connect.
        mGoogleApiClient.connect();
    }
}
