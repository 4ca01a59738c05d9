/*
 * Shows an about screen with tappable links, a version label and the stored client key id, and
 * hides a developer entry point behind rapid taps on the version label. onCreate wires the toolbar
 * and text views and reads the key once through the DAO. The tap counter lives in two fields that
 * onVersionNumberClick, increaseDevTriggerClicks and resetDevTrigger share. Reaching the threshold
 * clears the counter and opens the dev switch activity after a delay. onPause also clears it, so
 * taps do not add up across visits.
 */
package co.syvizo.m.preferences.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.modules.ccc.dev.A86_DevSwitchActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.rest.model.RestClientKeyDao;

import java.sql.SQLException;

public class A81_AboutUs extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(A81_AboutUs.class);
    /**
     * Number of consecutive quick taps needed to open the dev options.
     */
    private static final int DEV_CLICK_THRESHOLD = 5;
    /**
     * Largest gap in milliseconds between two taps for them to count as one series.
     */
    private static final long MAX_CLICK_DISTANCE_MS = 300;

    /**
     * A lastDevTriggerClick of 0 means no series is in progress.
     */
    private int devTriggerClicks = 0;
    private long lastDevTriggerClick = 0;

    private TextView versionNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a81_about_us);

        Toolbar bar = (Toolbar) findViewById(R.id.a81_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);
        final ActionBar actionBar = getSupportActionBar();
        // The action bar is configured only if one was actually installed.
        if(actionBar != null) {
            actionBar.setTitle(R.string.s053_view_about_us_actionBar_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView email = (TextView) findViewById(R.id.a81_contact_text_view);
        // LinkMovementMethod makes the links inside this text tappable; the same is done for the
        // imprint, legal and privacy views below.
        email.setMovementMethod(LinkMovementMethod.getInstance());

        // The version label is built from a fixed literal plus a suffix, not read from package
        // info.
        String versionIdentifier = "770";
        versionIdentifier += "P";

        versionNumber = (TextView) findViewById(R.id.a81_version_number);
        versionNumber.setText(versionIdentifier);
        versionNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVersionNumberClick();
            }
        });

        // certId keeps its initial value when no key is stored or the query throws; the
        // SQLException is reported and the screen still opens.
        String certId = "";
        try {
            final RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();
            if (restClientKey != null) {
                // String concatenation turns the key id into text whatever its type.
                certId = "" + restClientKey.getPrivateKeyId();
            }
            else {
                LOG.e("No certificate id found in database!");
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        TextView certificateId = (TextView) findViewById(R.id.a81_certificate_id);
        certificateId.setText(certId);

        TextView imprint = (TextView) findViewById(R.id.a81_imprint);
        imprint.setMovementMethod(LinkMovementMethod.getInstance());

        TextView legal = (TextView) findViewById(R.id.a81_legal);
        legal.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privcacy = (TextView) findViewById(R.id.a81_privacy);
        privcacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A series cut short by leaving the screen starts over. This does not cancel a launch that
        // was already posted.
        resetDevTrigger();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AboutUsMenu);
    }

    /**
     * If someone is clicking in a short time range on a certain area, the
     * dev option screen should pop up.
     *
     * What should it avoid?
     * Show dev menu if a user clicks a few times but with a large break and later clicks again a few times
     * => LastClick within ...ms threshold - else reset
     *
     */
    private void onVersionNumberClick()
    {
        // Example: taps at 0, 200, 450, 600 and 850 ms each come within 300 ms of the one before,
        // so the count reaches 5 on the fifth tap. If the fourth came at 800 ms instead, a gap of
        // 350 ms, the count would restart at 1.
        if (lastDevTriggerClick != 0)
        {
            long clickDistance = System.currentTimeMillis() - lastDevTriggerClick;
            if (clickDistance < MAX_CLICK_DISTANCE_MS)
            {
                increaseDevTriggerClicks();
            }
            else
            {
                // A slow tap resets the series and then counts as the first tap of a new one, so
                // it is not lost.
                resetDevTrigger(); // Reset
                increaseDevTriggerClicks();
            }
        }
        else
        {
            increaseDevTriggerClicks();
        }

        // Checked after every tap, so the trigger fires on exactly the tap that reaches the
        // threshold.
        if (isDevOptionTriggered())
        {
            triggerDevOption();
        }

    }

    private void resetDevTrigger()
    {
        devTriggerClicks = 0;
        lastDevTriggerClick = 0;
    }

    private void increaseDevTriggerClicks()
    {
        // The timestamp is renewed on each counted tap, so each gap is measured from the previous
        // tap, not from the first.
        lastDevTriggerClick = System.currentTimeMillis();
        devTriggerClicks++;
        showDevTriggerInfo();
    }

    private void showDevTriggerInfo()
    {
        // Logs the taps still needed, for example 3 after the second tap and 0 on the fifth.
        LOG.d((DEV_CLICK_THRESHOLD - devTriggerClicks) + " clicks to be a developer.");
    }

    public boolean isDevOptionTriggered()
    {
        return (devTriggerClicks >= DEV_CLICK_THRESHOLD);
    }


    private void triggerDevOption()
    {
        // Resetting first means taps made during the delay start a new series instead of firing
        // again at once.
        resetDevTrigger();
        ToastCreator.showLongToast("Will show dev options in 3 sec", this);

        // Posting on the version view runs the launch on the UI thread 3000 ms later, matching the
        // toast text.
        versionNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(A81_AboutUs.this, A86_DevSwitchActivity.class);
                startActivity(intent);
            }
        }, 3000);

    }



}
