/*
 * Developer waiting screen used while dev switches have asynchronous inits. It shows the device
 * info and two lists backed by DevSwitchInitListAdapter. After a 2 second delay it counts down
 * from 5 once per second with an alternating background colour. At zero it finishes and starts
 * EntryActivity again, which re-initialises the switches and routes onward. The countdown Runnable
 * reposts itself on countDownInfo and shares the countDown field.
 */
package co.syvizo.m.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dev.DevSwitchInitListAdapter;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class EntryActivityInit extends Activity
{
	// ================================================== //
	// Members
	// ================================================== //

	private final static LLog LOG = LLogImpl.getLogger(EntryActivityInit.class);

    private DevSwitchInitListAdapter finishedListAdapter;
    private DevSwitchInitListAdapter progressListAdapter;

    private TextView deviceInfo;
    private ListView finishedList;
    private ListView progressList;

    private TextView countDownInfo;
    private TextView abortWaiting;

    private Runnable countdownRunnable;

    /**
     * Holds a System.currentTimeMillis timestamp, set on creation and reset when the abort view is
     * tapped.
     */
    private long shownAt;

    /**
     * Seconds left: the first tick shows 5 about 2 s after creation, and 0 comes at about 7 s.
     */
    private long countDown = 5;

    private boolean countdownAborted;

    private TextView startInfo;

    private TextView startNormal;

    private View rootLayout;

    // ================================================== //
	// Implementation
	// ================================================== //

    private Runnable getRunnable()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                countDownInfo.setText("" + countDown);

                // Even counts paint teal and odd counts pink, so 5 is pink and 4 is teal.
                if (countDown % 2 == 0)
                {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.teal_light_v4));
                } else
                {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.pink_v4));
                }

                // At zero EntryActivity starts again, and its getNextIntent checks the dev
                // switches anew to pick the next screen.
                if (countDown == 0)
                {
                    EntryActivityInit.this.finish();

                    EntryActivityInit.this.startActivity(new Intent(EntryActivityInit.this, EntryActivity.class));

                    countDownInfo.removeCallbacks(countdownRunnable);
                } else
                {
                    countDown--;

                    // Removing first keeps at most one pending tick on the view before the
                    // one-second repost.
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
        setContentView(R.layout.a998_entry_init);

        shownAt = System.currentTimeMillis();

        deviceInfo = ViewGetterUtils.findView(this, R.id.a998_deviceInfo, TextView.class);
        finishedList = ViewGetterUtils.findView(this, R.id.a998_finishedList, ListView.class);
        progressList = ViewGetterUtils.findView(this, R.id.a998_inProgressList, ListView.class);

        finishedListAdapter = new DevSwitchInitListAdapter(this, DevSwitchInitListAdapter.MonitorState.InitDone);
        progressListAdapter = new DevSwitchInitListAdapter(this, DevSwitchInitListAdapter.MonitorState.InitDone);

        finishedList.setAdapter(finishedListAdapter);
        progressList.setAdapter(progressListAdapter);

        countDownInfo = ViewGetterUtils.findView(this, R.id.a998_timeout, TextView.class);
        abortWaiting = ViewGetterUtils.findView(this, R.id.a998_abortWaiting, TextView.class);
        // The background colour goes on the window's root view found through deviceInfo, not on a
        // layout id.
        rootLayout = deviceInfo.getRootView();

        deviceInfo.setText(LogDevice.getLocalDevice(this).toString());

        abortWaiting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                countdownAborted = true;
                shownAt = System.currentTimeMillis();
            }
        });

        countdownRunnable = getRunnable();
        // The 2000 ms delay before the first tick leaves the init lists on screen before the
        // countdown starts.
        countDownInfo.postDelayed(countdownRunnable, 2000);
    }
}
