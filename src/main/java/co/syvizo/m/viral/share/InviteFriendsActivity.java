/*
 * A screen that invites friends through Google App Invites as an A/B experiment. onCreate picks
 * the group from the device's Android id, saves it to preferences, and lets that group's view
 * holder supply the layout and view ids. Share launches the App Invite flow and records the start
 * time. onActivityResult reports the outcome through InviteFriendsEvent, finishing on success and
 * showing a snackbar on failure. Cancel reports and finishes. After a failure the screen also
 * finishes once it is paused.
 */
package co.syvizo.m.viral.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.invite.events.InviteFriendsEvent;
import co.syvizo.m.viral.share.experiemental.GroupViewHolder;
import co.syvizo.m.viral.share.experiemental.OptionsShareGroupIdentifier;

import com.google.android.gms.appinvite.AppInviteInvitation;

public class InviteFriendsActivity extends UybAppCompatActivity {

    /**
     * onActivityResult matches this code to recognise the App Invite result.
     */
    private static final int REQUEST_INVITE = 2;

    private static final LLog LOG = LLogImpl.getLogger(InviteFriendsActivity.class, true);

    // Anchor and buttons
    private ViewGroup snackbarAnchor;
    private View cancel;
    private View share;
    /**
     * Set when the invite flow returns a non-OK result and cleared when Share is tapped again.
     * While it is set, onPause finishes the screen.
     */
    private boolean hasFailed;

    // Experiments
    private OptionsShareGroupIdentifier group;
    /**
     * Wall-clock milliseconds at onCreate, used to time the first Share tap.
     */
    private long createdAt;
    /**
     * Milliseconds when Share launched the invite flow. onActivityResult subtracts it from the
     * current time to get the share duration.
     */
    private long shareStartedAt;

    public InviteFriendsActivity() {
        super(InviteFriendsActivity.class.getSimpleName(), ActivityIdentifier.InviteLinkHandlerActivity);
    }

    /**
     * A 0 from getExperimentalGroup maps to A and any other value to B. With the modulo value 2
     * from ConstantsSharing, a device whose id yields 1 lands in B.
     */
    public static OptionsShareGroupIdentifier createOptionsShareGroupIdentifier(Context context) {
        if(ConstantsSharing.OPTIONS_SHARE_DEBUG_FORCE_GROUP != null) {
            // The forced debug group is never applied here. A non-null setting is only reported as
            // an exception, and the group is still taken from the Android id.
            ExceptionHandler.logAndSendException(new IllegalStateException("OPTIONS_SHARE_DEBUG_FORCE_GROUP not NULL on production"));
        }

        long moduloGroup = getExperimentalGroup(context);

        if(moduloGroup == 0) {
            // treating 0 as an even number by handling it as A test group
            // Increment moduloGroup by one if test group becomes n==0
            return OptionsShareGroupIdentifier.A;
        } else {
            return OptionsShareGroupIdentifier.B;
        }
    }

    /**
     * A null Android id returns 0, so such devices land in group A. The long modulo is narrowed to
     * int.
     */
    private static int getExperimentalGroup(Context context) {
        String androidId = DeviceController.getAndroidId(context);

        if(androidId == null) {
            return 0; // Defaulting to 0 causes even group, treating 0 as even
        } else {
            long moduloGroup = ConstantsSharing.getOptionsShareModulo(androidId);
            LOG.v("ModuloGroup: " + moduloGroup);
            return (int)moduloGroup; // cast is ok, groups are supposed to be small numbers
        }
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        // NEW_TASK lets a Context that is not an Activity, such as the application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    private void showMessage(String message) {
        LOG.d("showMessage( " + message + " )");

        // Relies on snackbarAnchor having been looked up in onCreate.
        Snackbar.make(this.snackbarAnchor, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.d("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // The duration is computed before the request code is checked, so it is computed for any
        // result.
        long shareDuration = System.currentTimeMillis() - this.shareStartedAt;

        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                LOG.i("resultCode == RESULT_OK | resultCode: " + resultCode);
                // Reads the ids of the invitations that were sent from the result data.
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);

                if(ids.length >= 1) {
                    LOG.d("ids.length >= ConstantsSharing.OPTIONS_SHARE_MIN_PEOPLE_INVITED | Setting SHARE_OPTION_USER_SHARED == TRUE");
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_USER_SHARED, true);
                } else {
                    LOG.v("ids.length < ConstantsSharing.OPTIONS_SHARE_MIN_PEOPLE_INVITED | Not setting SHARE_OPTION_USER_SHARED");
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_USER_SHARED, true);
                }

                // One count event, then one event per id, all with the same group and duration.
                // Three invites therefore store four analytics rows.
                InviteFriendsEvent.get().onShareSuccess(ids.length, group, shareDuration);
                for (String id : ids) {
                    InviteFriendsEvent.get().onShareSuccess(id, group, shareDuration);
                }

                this.finish();
            } else {
                LOG.i("resultCode != RESULT_OK | resultCode: " + resultCode);
                // Marks the failure so that onPause closes the screen once the user leaves it.
                // Meanwhile the snackbar shows the failure text.
                this.hasFailed = true;

                InviteFriendsEvent.get().onShareFail(group, shareDuration);
                this.showMessage(getString(R.string.app_invite_send_failed));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LOG.d("onBackPressed");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The group is recomputed on every onCreate, including recreation. It is stored as
        // SHARE_OPTION_AB_TEST_GROUP before any view is built, because the layout itself depends
        // on it.
        this.group = createOptionsShareGroupIdentifier(this);
        this.createdAt = System.currentTimeMillis();

        LOG.v("Share experimental group " + group + "!");
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.SHARE_OPTION_AB_TEST_GROUP, this.group.id);
        // The holder supplies the layout plus the ids of the snackbar anchor and both buttons.
        // These ids must exist in that layout for the lookups below.
        GroupViewHolder holder = this.group.createViewHolder();

        // Set the content view
        this.setContentView(holder.getLayoutId());

        // Get ids
        int snackbarId = holder.getSnackbarId();
        int shareButtonId = holder.getShareButtonId();
        int cancelButtonId = holder.getCancelButtonId();

        // Init anchor
        this.snackbarAnchor = (ViewGroup) this.findViewById(snackbarId);

        // Init buttons from ids
        this.share = this.findViewById(shareButtonId);
        this.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the time since onCreate: a tap four seconds after creation sends 4000.
                InviteFriendsEvent.get().onShareClicked(group, System.currentTimeMillis() - createdAt);

                Intent invitationIntent = new AppInviteInvitation.IntentBuilder(getString(R.string.app_invite_title))
                        .setMessage(getString(R.string.app_invite_message))
                        .build();

                // Clears the failure flag before launching. Otherwise the onPause caused by the
                // invite UI covering this screen would finish it during a retry.
                hasFailed = false;
                shareStartedAt = System.currentTimeMillis();

                // The result comes back to onActivityResult under REQUEST_INVITE.
                startActivityForResult(invitationIntent, REQUEST_INVITE);
            }
        });
        this.cancel = this.findViewById(cancelButtonId);
        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendsEvent.get().onCancelClicked();
                finish();
            }
        });

        LOG.i("onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // workaround to mimick excludeFromRecents
        if(hasFailed && ! isFinishing()) {
            LOG.i("Will finish, because invite failed! Workaround to avoid excludeFromRecents.");
            this.finish();
        }
    }
}
