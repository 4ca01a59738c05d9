/*
 * Shows two buttons that open app invitation flows. One builds a Google app invite intent with a
 * message and a deep link and launches it for a result. The other shows a Facebook app invite
 * dialog for an app link. The Google flow reports back through onActivityResult, which matches the
 * request code and shows a toast with the number and ids of the sent invitations, or a failure
 * notice otherwise. The Facebook SDK is initialized in onCreate before its dialog can be used, and
 * the Facebook flow reports nothing back here.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.Arrays;

public class A936_GoogleFacebookAppInviteTest extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(A936_GoogleFacebookAppInviteTest.class);

    /**
     * Request code attached to the Google invite launch; onActivityResult only handles results
     * that carry this value.
     */
    final int GOOGLE_APP_INVITE_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a936_google_facebook_app_invite_test);

        Button googleInviteB = ViewGetterUtils.findView(this, R.id.a936_google_invite_b, Button.class);
        googleInviteB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new AppInviteInvitation.IntentBuilder("COIN CHOOSER TITLE")
                        .setMessage("INVITE TEST")
                        .setDeepLink(Uri.parse("http://www.app.example/pack/1520"))
                        .build();
                startActivityForResult(intent, GOOGLE_APP_INVITE_REQUEST_CODE);
            }
        });


        // Runs during creation, before any click can reach AppInviteDialog.
        FacebookSdk.sdkInitialize(this);

        Button facebookInviteB = ViewGetterUtils.findView(this, R.id.a936_facebook_invite_b, Button.class);
        facebookInviteB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the dialog cannot be shown, the click does nothing and the user gets no
                // feedback.
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl("https://fb.me/APP_LINK_ID")
                            .build();
                    AppInviteDialog.show(A936_GoogleFacebookAppInviteTest.this, content);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.d("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        // result of the Google app invite request
        if(requestCode == GOOGLE_APP_INVITE_REQUEST_CODE) {
            // Any result other than RESULT_OK, including RESULT_CANCELED from backing out, takes
            // the failure branch.
            if(resultCode == RESULT_OK){
                String [] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                // The count is the array length, so three sent invitations give "You have sent 3",
                // followed by the ids in bracketed list form.
                ToastCreator.showLongToast(this, "You have sent " + ids.length + " inivtes. The invite codes sent are " + Arrays.toString(ids));
            }
            else {
                ToastCreator.showLongToast(this, "Sending invites failed or you canceled the process");
            }
        }
    }
}
