/*
 * Screen that asks the user to invite friends through the Google Play services app-invite flow and
 * records the result. The share button launches the invitation intent for a result, and
 * onActivityResult reads back the sent invitation ids. When at least MIN_PEOPLE_INVITED
 * invitations went out, it stores the SHARE_OPTION_USER_SHARED preference as true. Each click and
 * outcome is also reported to InviteFriendsEvent.
 */
package co.syvizo.m.sharing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.analytics.events.InviteFriendsEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.android.gms.appinvite.AppInviteInvitation;

@SuppressWarnings("unused")
public class InviteFriendsActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(InviteFriendsActivity.class, true);

    private static final int REQUEST_INVITE = 2;

    private View share;
    private View cancel;

    /**
     * Starts the screen from any context; SharePostHook opens it this way.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        context.startActivity(intent);
    }

    public InviteFriendsActivity() {
        super(ActivityIdentifier.InviteLinkHandlerActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_dialog);

        share = findViewById(R.id.invite_friends_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendsEvent.get().onShareClicked();
                // The builder takes the title and message from string resources, so wording
                // changes belong in the resources, not here.
                Intent intent = new AppInviteInvitation.IntentBuilder(InviteFriendsActivity.this.getString(R.string.app_invite_title))
                        .setMessage(InviteFriendsActivity.this.getString(R.string.app_invite_message))
                        .build();
                // REQUEST_INVITE ties the returned result back to this launch; onActivityResult
                // ignores any other request code.
                startActivityForResult(intent, REQUEST_INVITE);
            }
        });

        cancel = findViewById(R.id.invite_friends_cancel);
        // Cancel reports the event and closes the screen without touching the shared preference.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendsEvent.get().onCancelClicked();
                InviteFriendsActivity.this.finish();
            }
        });

        LOG.i("onCreate()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.d("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                LOG.i("resultCode == RESULT_OK | resultCode: " + resultCode);
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);

                // MIN_PEOPLE_INVITED is 1, so one sent invitation is enough. For example, 2 ids
                // set the flag, while 0 ids leave it as it was; the code never clears it.
                if (ids.length >= ConstantsSharing.MIN_PEOPLE_INVITED) {
                    LOG.d("ids.length >= ConstantsSharing.MIN_PEOPLE_INVITED | Setting SHARE_OPTION_USER_SHARED == TRUE");
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_USER_SHARED, true);
                } else {
                    LOG.v("ids.length < ConstantsSharing.MIN_PEOPLE_INVITED | Not setting SHARE_OPTION_USER_SHARED");
                }

                // The total is reported once, then each id is reported separately, so three
                // invitations produce four success calls.
                InviteFriendsEvent.get().onShareSuccess(ids.length);
                for (String id : ids) {
                    InviteFriendsEvent.get().onShareSuccess(id);
                }

                finish();
            } else {
                // On failure or cancellation the screen stays open and shows a short message, so
                // the user can try again or press cancel.
                LOG.i("resultCode != RESULT_OK | resultCode: " + resultCode);
                InviteFriendsEvent.get().onShareFail();
                showMessage(getString(R.string.app_invite_send_failed));
            }
        }
    }

    /**
     * Requires a snackbar_layout view in invite_friends_dialog, because the Snackbar is anchored
     * to it.
     */
    private void showMessage(String msg) {
        LOG.d("showMessage( " + msg + " )");
        Snackbar.make((ViewGroup) findViewById(R.id.snackbar_layout), msg, Snackbar.LENGTH_SHORT).show();
    }
}
