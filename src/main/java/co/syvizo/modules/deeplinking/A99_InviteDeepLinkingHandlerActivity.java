package co.syvizo.modules.deeplinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.AccountMenuEvent;
import co.syvizo.modules.ccc.intents.simple.Start_EntryActivity;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.modules.coins.util.InviteCodeUtils;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.UybActivity;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity which gets called when a deep link is invoked, that is used for Semper's invite mechanism.
 */
public class A99_InviteDeepLinkingHandlerActivity extends UybActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    private static LLog LOG = LLog.getLogger(A99_InviteDeepLinkingHandlerActivity.class);
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Built first because handleGoogleAppInvite passes this client instance to the AppInvite
        // calls.
        initGoogleAPIClient();

        // A new user may only enter one invite code from another Semper user to receive the 'invite coins' for entering the invite code deep link.
        if(!ProxyPreferences.hasPreferenceSet(APP_PREFERENCE.COINIUM_InvitedBy))
        {
            LOG.d("User has not entered an invite code from someone else yet.");

            Intent intent = getIntent();
            // A Google referral takes precedence. The custom invite code in the link data is read
            // only when the intent carries no AppInvite referral.
            if(AppInviteReferral.hasReferral(intent)) {
                // handles the invitation coming from the usual Google app invites system
                handleGoogleAppInvite(intent);
            } else {
                // handles the custom invitation code deep linking
                handleCustomInviteCodeDeepLinks(intent);
            }

        }
        else
        {
            LOG.d("This user has already entered an invite code from someone else.");
        }

        LOG.d("We now start the entry activity.");
        // Runs on every path, including when an invite code was already used, so the link always
        // leads into the app.
        startEntryActivity();

    }

    /**
     * Inits the google api client, needed to get the invite data from the app invites api
     */
    private void initGoogleAPIClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(AppInvite.API)
                .build();
    }

    /**
     * Calls all the needed GoogleApiClient methods to accept an app invite
     * @param intent Intent coming from a deep link
     */
    private void handleGoogleAppInvite(Intent intent) {
        String invitationId = AppInviteReferral.getInvitationId(intent);
        if(AppInviteReferral.isOpenedFromPlayStore(intent)) {
            // Only invitations opened from a Play Store install are marked as installed. Every
            // invitation is then converted.
            AppInvite.AppInviteApi.updateInvitationOnInstall(mGoogleApiClient, invitationId);
        }
        AppInvite.AppInviteApi.convertInvitation(mGoogleApiClient, invitationId);
    }

    /**
     * Validates the invite code given by the deep link and then does all the preference stuff
     * @param intent Intent coming from a deep link
     */
    private void handleCustomInviteCodeDeepLinks(Intent intent) {
        Uri data = intent.getData();
        if(data != null) {

            // The last path segment is taken as the invite code. It is null when the link has no
            // path.
            String inviteCodeData = data.getLastPathSegment();
            if(inviteCodeData != null) {

                LOG.d("The last path fragment of the provided Uri was " + inviteCodeData + ". Now we try to interpret it as Semper invite code...");

                InviteCodeUtils inviteCodeTool = new InviteCodeUtils();
                // A valid code is credited only once. Setting COINIUM_InvitedBy below makes
                // onCreate skip both handlers for any later link.
                if (inviteCodeTool.isInviteCodeValidAndPermittedForThisUser(inviteCodeData))
                {
                    LOG.d("The given invite code " + inviteCodeData + " is valid for this user. We now credit him two Semper Coins and deactivate invite code consumption for this user ");
                    // deactivate the ability for the current user to enter invite codes
                    ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINIUM_InvitedBy, InviteCodeUtils.getCertificateIdFromInviteCode(inviteCodeData));
                    // documenting the fact that the invite was performed by the coins system
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.COINIUM_InvitationType, "COINS");
                    // The two coins are credited after the preference writes above, matching the
                    // amount stated in the log.
                    CoinPreferenceWrapper.incrementInviteCoins(2);

                    new AccountMenuEvent().redeemVoucher(AccountMenuEvent.RedeemResult.successful_coinium, inviteCodeData);
                }
                else
                {
                    LOG.w("The given invite code " + inviteCodeData + " is not valid, at least not for this device.");
                }

            } else {
                LOG.e("Activity was called without providing invite code data. ");
            }
        } else {
            LOG.e("Activity was called without providing any data at all.");
        }
    }

    /**
     * Start the application entry activity
     */
    private void startEntryActivity() {
        Start_EntryActivity intent = new Start_EntryActivity(this);
        startActivity(intent);
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier()
    {
        return ProductViewIdentifier.InviteDeepLinking;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connected in onStart and disconnected in onStop, so the client is live only between
        // those callbacks.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    // Implementation of ConnectionCallbacks
    @Override
    public void onConnected(Bundle bundle) { }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reconnected immediately.
        mGoogleApiClient.connect();
    }

    // Implementation of OnConnectionFailedListener
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Every failure triggers a new connect attempt, whatever its ConnectionResult.
        mGoogleApiClient.connect();
    }
}
