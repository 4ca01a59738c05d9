/*
 * About screen showing the version label, the stored certificate key id, and contact, imprint,
 * legal and privacy texts with tappable links. The version label also works as a hidden trigger:
 * taps in quick succession are counted, and reaching the threshold opens A85_Quality. The click
 * handler, the reset in onPause and the trigger share the tap counter and the last-tap time, so
 * leaving the screen always starts the count again.
 */
package co.syvizo.modules.settings.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.RestClientKey;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.debug.A85_Quality;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.model.RestClientKeyDao;
import co.syvizo.modules.support.activities.UybActivity;

/**
 * Displays the current app version and the current
 * Certificate ID of the App
 * <p/>
 * It is also possible to trigger the activity for Enabling the DEV-Menu
 * by pressing 5 times in a row onto the version number
 */
public class A81_AboutUs extends UybActivity {

    private static final LLog LOG = LLog.getLogger(A81_AboutUs.class);


    private TextView versionNumber;
    /**
     * Taps that are this many milliseconds or more apart restart the count at one.
     */
    private static final long MAX_CLICK_DISTANCE_MS = 300;

    private static final int DEV_CLICK_THRESHOLD = 5;
    private int devTriggerClicks = 0;
    /**
     * Zero means no tap has been counted yet; onVersionNumberClick treats it as the first-tap
     * marker.
     */
    private long lastDevTriggerClick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a81_about_us);

        Toolbar bar = (Toolbar) findViewById(R.id.a81_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s053_view_about_us_actionBar_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        /* ##### Get Certificate ######### */
        String certId = "";
        // When no key is stored, the certificate row stays empty and an error is logged. Otherwise
        // the id is appended to the empty string and shown as text.
        RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();
        if(restClientKey != null) {
            certId += restClientKey.getPrivateKeyId();
        } else {
            LOG.e("No certificate id found in database!");
        }

        /* #### Contact Text View #### */
        TextView email = (TextView) findViewById(R.id.a81_contact_text_view);
        // LinkMovementMethod makes links in this text respond to taps; the imprint, legal and
        // privacy views below are set up the same way.
        email.setMovementMethod(LinkMovementMethod.getInstance());

        /* #### Version #### */
        String versionIdentifier = "522";
        // The label is built from fixed literals, not read from package information.
        versionIdentifier += "P";

        versionNumber = (TextView) findViewById(R.id.a81_version_number);
        versionNumber.setText(versionIdentifier);
        versionNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVersionNumberClick();
            }
        });


        /* ##### Cert ###### */
        TextView certificate = (TextView) findViewById(R.id.a81_certificate_id);
        certificate.setText(certId);

		/* #### imprint #### */
		TextView imprint = (TextView) findViewById(R.id.a81_imprint);
		imprint.setMovementMethod(LinkMovementMethod.getInstance());


		/* #### legal #### */
		TextView legal = (TextView) findViewById(R.id.a81_legal);
		legal.setMovementMethod(LinkMovementMethod.getInstance());


		/* #### privacy #### */
		TextView privcacy = (TextView) findViewById(R.id.a81_privacy);
		privcacy.setMovementMethod(LinkMovementMethod.getInstance());



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AboutUsMenu;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting on pause means taps made before and after leaving the screen never add up.
        resetDevTrigger();
    }

    private void onVersionNumberClick() {
        if(lastDevTriggerClick != 0) {
            long delta = System.currentTimeMillis() - lastDevTriggerClick;

            // Example: taps at 0, 200, 450, 700 and 950 ms are each less than 300 ms after the
            // previous one. They count 1 to 5, and the fifth opens the developer screen. A gap of
            // exactly 300 ms or more resets the count and then counts that tap as 1.
            if(delta < MAX_CLICK_DISTANCE_MS) {
                increaseDevTriggerClicks();
            } else {
                resetDevTrigger();
                increaseDevTriggerClicks();
            }

        } else { // first start
            increaseDevTriggerClicks();
        }

        // Checked after every tap, so the threshold triggers on the tap that reaches it.
        if(isDevOptionTriggered()) {
            triggerDevOption();
        }
    }

    private void resetDevTrigger() {
        devTriggerClicks = 0;
        lastDevTriggerClick = 0;
    }

    private void showDevTriggerInfo() {
        LOG.d((DEV_CLICK_THRESHOLD - devTriggerClicks) + " clicks to be a developer.");
    }

    private void increaseDevTriggerClicks() {
        // The time is stamped on every counted tap, so each gap is measured from the previous tap,
        // not from the first one.
        lastDevTriggerClick = System.currentTimeMillis();
        devTriggerClicks++;

        showDevTriggerInfo();
    }

    public boolean isDevOptionTriggered() {
        return devTriggerClicks >= DEV_CLICK_THRESHOLD;
    }

    private void triggerDevOption() {
        // Resetting before starting the activity means that coming back to this screen needs a
        // fresh series of taps.
        resetDevTrigger();

        Intent i = new Intent(this, A85_Quality.class);
        this.startActivity(i);
    }

}
