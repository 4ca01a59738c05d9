/*
 * About screen that shows a fixed version label, the stored certificate id and several texts with
 * links. The version label and the certificate text get their listeners from a DevOptionStarter
 * owned by this instance. On a development device, quick taps on the version open a test screen
 * and a long press on the certificate id uninstalls classes; on other devices both listeners are
 * null.
 */
package co.syvizo.m.preferences.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.preferences.DevOptionStarter;

public class AboutUsActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(AboutUsActivity.class, true);

    /**
     * One per activity instance, so the tap count starts fresh each time the screen is created.
     */
    private final DevOptionStarter devOptionStarter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }
    
    public AboutUsActivity() {
        super(AboutUsActivity.class.getSimpleName(), ActivityIdentifier.AboutUs);
        this.devOptionStarter = new DevOptionStarter();
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_about_us_actionBar, R.string.activity_about_us_actionBarTitle);

        TextView contactTextView = (TextView) findViewById(R.id.activity_about_us_contactTextView);
        // LinkMovementMethod lets links inside the text be followed by tapping; the other texts
        // below are set up the same way.
        contactTextView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView thankYouTextView = (TextView) findViewById(R.id.activity_about_us_thanks_to_text);
        thankYouTextView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView version = (TextView) findViewById(R.id.activity_about_us_versionNumber);
        version.setText("" + "2031" + "P");
        // On a device that is not a development device this is null, so the label gets no click
        // handler.
        version.setOnClickListener(devOptionStarter.getOnclick(this));

        final RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();

        // Stays empty when no key is stored, so the certificate view shows blank text.
        String certId = "";
        if(null != restClientKey) {
            certId += restClientKey.getPrivateKeyId();
        } else {
            LOG.e("No certificate id found in database!");
        }

        TextView certificateTextView = (TextView) findViewById(R.id.activity_about_us_certificateId);
        certificateTextView.setText(certId);
        // On a development device a long press here uninstalls every class; elsewhere the listener
        // is null.
        certificateTextView.setOnLongClickListener(devOptionStarter.getOnLongClick(this));

        // Imprint
        TextView textImprint = (TextView) findViewById(R.id.activity_about_us_imprintText);
        textImprint.setMovementMethod(LinkMovementMethod.getInstance());

        // Legal
        TextView textLegal = (TextView) findViewById(R.id.activity_about_us_legalText);
        textLegal.setMovementMethod(LinkMovementMethod.getInstance());

        // Privacy
        TextView textPrivacy = (TextView) findViewById(R.id.activity_about_us_privacyText);
        textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

	}

}
