/*
 * Developer screen for a custom start. It shows the device info and the target activity, then
 * counts down from 5 once per second with an alternating background colour, and starts the custom
 * intent at zero. Tapping the start-normal view aborts the countdown, clears the custom start and
 * launches EntryActivity instead. The countdown is one Runnable that reposts itself on
 * countDownInfo and shares the countDown and countdownAborted fields with the click handler.
 */
package co.syvizo.m.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.ViewGetterUtils;

public class EntryActivityDev extends Activity
{
	// ================================================== //
	// Members
	// ================================================== //

	private final static LLog LOG = LLogImpl.getLogger(EntryActivityDev.class);

    private TextView deviceInfo;

    private TextView startInfo;

    private TextView startNormal;

    private TextView countDownInfo;

    private Runnable countdownRunnable;

    /**
     * Seconds left, shown and then decremented on each tick, so the screen reads 5 down to 0 over
     * about five seconds.
     */
    private long countDown = 5;

    /**
     * Set by the start-normal click; the next tick then returns without reposting, which ends the
     * loop.
     */
    private boolean countdownAborted;

    private View rootLayout;

    // ================================================== //
	// Implementation
	// ================================================== //

    private Runnable getRunnable(final Intent startIntent)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                if (countdownAborted)
                {
                    return;
                }

                countDownInfo.setText("" + countDown);

                // Even counts paint teal and odd counts pink, for example 5 pink and 4 teal, so
                // the colour flips every second.
                if (countDown % 2 == 0)
                {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.teal_light_v4));
                } else
                {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.pink_v4));
                }

                // At zero the activity finishes, starts the custom intent and drops pending
                // callbacks, so no further tick runs.
                if (countDown == 0)
                {
                    EntryActivityDev.this.finish();
                    EntryActivityDev.this.startActivity(startIntent);

                    countDownInfo.removeCallbacks(countdownRunnable);
                } else
                {
                    countDown--;

                    // Removing first keeps at most one pending tick queued on the view.
                    countDownInfo.removeCallbacks(countdownRunnable);
                    countDownInfo.postDelayed(countdownRunnable, 1000);
                }
            }
        };
    }

    // ================================================== //
    // Lifecycle / Early Init / View initial setup
    // ================================================== //

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a990_entry_dev);

        rootLayout = ViewGetterUtils.findView(this, R.id.a990_rootLayout, View.class);
        deviceInfo = ViewGetterUtils.findView(this, R.id.a990_deviceInfo, TextView.class);
        startInfo = ViewGetterUtils.findView(this, R.id.a990_startInfo, TextView.class);
        countDownInfo = ViewGetterUtils.findView(this, R.id.a990_countdown, TextView.class);
        startNormal = ViewGetterUtils.findView(this, R.id.a990_startNormal, TextView.class);

        deviceInfo.setText(LogDevice.getLocalDevice(this).toString());

        // Without a custom start intent there is no target to count down to, so only an error text
        // is shown and no runnable is posted.
        Intent startIntent = DevSwitches.CUSTOM_START.tryGetStartupIntent(this);
        if (startIntent == null)
        {
            LOG.e("This activity should only be started for custom start intents");

            startInfo.setText("ERROR, no custom start found");

            return;
        }
        else
        {
            startNormal.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    countdownAborted = true;
                    DevSwitches.CUSTOM_START.clearStartBehaviour();

                    v.getContext().startActivity(new Intent(v.getContext(), EntryActivity.class));
                    finish();
                }
            });

            String startName = StringUtils.getActivityClass(startIntent);
            startInfo.setText(startName);

            countdownRunnable = getRunnable(startIntent);
            // The first tick is posted with no delay, so 5 shows right away.
            countDownInfo.post(countdownRunnable);
        }




    }


}
