/*
 * Offers two buttons that send app invites: one through Google's App Invite flow, started for a
 * result, and one through Facebook's AppInviteDialog. Only the Google flow reports back. It does
 * so in onActivityResult, where the number and ids of the sent invitations are shown in a toast.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.Arrays;

public class AppInviteTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(AppInviteTestActivity.class, true);

    /**
     * Request code that onActivityResult matches to recognise the result of the Google invite
     * screen.
     */
    final int GOOGLE_APP_INVITE_REQUEST_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LOG.d("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        if (requestCode == GOOGLE_APP_INVITE_REQUEST_CODE) {

            // Any result other than RESULT_OK, including a cancel, shows the same failure toast.
            if(resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode,data);
                ToastCreator.showLongToast(this, "You have sent " + ids.length + " inivtes. The invite codes sent are " + Arrays.toString(ids));
            } else {
                ToastCreator.showLongToast(this, "Sending invites failed or you canceled the process");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a936_google_facebook_app_invite_test);

        Button googleInviteButton = ViewGetterUtils.findView(this, R.id.a936_google_invite_b, Button.class);
        googleInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new AppInviteInvitation.IntentBuilder("COIN CHOOSER TITLE")
                        .setMessage("INVITE TEST")
                        .setDeepLink(Uri.parse("http://www.lexa.example/pack/1520"))
                        .build();
                startActivityForResult(intent, GOOGLE_APP_INVITE_REQUEST_CODE);
            }
        });

        // The Facebook SDK is initialised here, before the Facebook button's dialog can be used.
        FacebookSdk.sdkInitialize(this);
        Button facebookInviteButton = ViewGetterUtils.findView(this, R.id.a936_facebook_invite_b, Button.class);
        facebookInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the dialog cannot be shown, the click does nothing.
                if(AppInviteDialog.canShow()){
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl("https://fb.me/APP_LINK_ID")
                            .build();
                    AppInviteDialog.show(AppInviteTestActivity.this, content);
                }
            }
        });

    }
}
