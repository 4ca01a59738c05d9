/*
 * Start-up screen that, on entry, starts downloads for the packs DevSwitches.CONTENT lists as
 * needed and counts down before moving on to EntryActivity. A runnable on the countdown view ticks
 * about once a second; each tick redraws the number and calls updateUi, which starts the download
 * of every listed pack that is not yet installed or deleted. The countdown ends, and EntryActivity
 * is started, when it reaches zero or when isCountdownAborted is set, either by the user's tap or
 * by updateUi finding nothing pending. The static shownAt timestamp lets other code ask through
 * wasNotShown whether this screen was shown in the last 15 seconds.
 */
package co.syvizo.m.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.dev.DevSwitchCore;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.views.adapter.PackInstallListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EntryActivityContent extends Activity implements PackEchoEvent.ReceiverUi, DevSwitchCore.WaitFinishedCallback {

    private ListView finishedList;
    private ListView progressList;

    private PackInstallListAdapter finishedListAdapter;
    private PackInstallListAdapter progressListAdapter;

    private TextView countDownInfo;

    /**
     * Countdown in ticks, starting at 60; with one tick per second this is about one minute.
     */
    private long countDown = 1 * 60;
    private Runnable countdownRunnable;

    /**
     * Set by the abort tap or by updateUi; the next tick then leaves for EntryActivity.
     */
    private boolean isCountdownAborted;
    private TextView abortWaiting;

    private static final LLog LOG = LLogImpl.getLogger(EntryActivityContent.class);
    private long lastReceiveLog;
    private TextView deviceInfo;

    /**
     * Static, so it is shared by all instances; it stays 0 until the first onCreate, so
     * wasNotShown is true before that.
     */
    private static long shownAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a995_entry_content);

        shownAt = System.currentTimeMillis();

        deviceInfo = ViewGetterUtils.findView(this, R.id.a995_deviceInfo, TextView.class);
        finishedList = ViewGetterUtils.findView(this, R.id.a995_finishedList, ListView.class);
        progressList = ViewGetterUtils.findView(this, R.id.a995_inProgressList, ListView.class);

        this.finishedListAdapter = new PackInstallListAdapter(new ArrayList<PackInstallEcho>(), finishedList);
        this.progressListAdapter = new PackInstallListAdapter(new ArrayList<PackInstallEcho>(), progressList);

        finishedList.setAdapter(finishedListAdapter);
        progressList.setAdapter(progressListAdapter);

        countDownInfo = ViewGetterUtils.findView(this, R.id.a995_timeout, TextView.class);
        abortWaiting = ViewGetterUtils.findView(this, R.id.a995_abortWaiting, TextView.class);

        deviceInfo.setText(LogDevice.getLocalDevice(this).toString());

        abortWaiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCountdownAborted = true;
                // The abort tap also refreshes the timestamp, so wasNotShown stays false for
                // another 15 seconds.
                shownAt = System.currentTimeMillis();
            }
        });

        countdownRunnable = getRunnable();
        // The first tick waits 2000 ms; later ticks are 1000 ms apart.
        countDownInfo.postDelayed(countdownRunnable, 2000);

        ConstantsHttp.updateDensity(this);

        // This activity is the callback, so onWaitFinish or onWaitTimeout runs when the switch's
        // wait ends.
        DevSwitches.CONTENT.execute(this, this);
    }

    @Override
    public void onWaitFinish(Object origin) {
        updateUi();
    }

    @Override
    public void onWaitTimeout(Object origin) {
        ToastCreator.showShortToast("onWaitTimeout in pack installs", this);
        updateUi();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        UybEventBus.registerMe(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        UybEventBus.unregisterMe(this);
    }

    @Override
    protected void onDestroy()
    {
        // Removes the pending tick so the runnable cannot start EntryActivity after this activity
        // is destroyed.
        countDownInfo.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    private void updateUi() {
        List<PackInstallEcho> inProgress = new ArrayList<PackInstallEcho>();
        List<PackInstallEcho> finished = new ArrayList<PackInstallEcho>();

        boolean isAnyPending = false;
        // Called on every tick, so the download is requested again for each listed pack that is
        // still not installed or deleted.
        for (int packId : DevSwitches.CONTENT.getPacksToInstall(this)) {
            if (!(PackDao.isPackInstalledOrDeleted(packId))) {
                PackDownloadService.executeMacroDownload(this, packId);
                inProgress.add(new PackInstallEcho(packId, null));
                isAnyPending = true;
            }
        }

        // No pending pack, including an empty list, ends the countdown at the next tick.
        if (!isAnyPending) {
            isCountdownAborted = true;
        }

        progressListAdapter.updateData(inProgress);
        finishedListAdapter.updateData(finished);
    }

    @Override
    public void onEventMainThread(PackEchoEvent packEcho)
    {
        // Logs at most one event per second; for example, with the last log at 5000 ms an event at
        // 5800 ms is skipped and one at 6001 ms is logged.
        if (lastReceiveLog + 1000 < System.currentTimeMillis()) {
            LOG.v("Received event: " + packEcho);
            lastReceiveLog = System.currentTimeMillis();
        }
    }

    private Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                countDownInfo.setText("" + countDown);

                // Alternates the background each tick: even counts are teal, odd counts are pink.
                if (countDown % 2 == 0) {
                    countDownInfo.setBackgroundColor(getResources().getColor(R.color.teal_light_v4));
                }
                else {
                    countDownInfo.setBackgroundColor(getResources().getColor(R.color.pink_v4));
                }

                if (countDown == 0 || isCountdownAborted) {
                    // Removing callbacks before leaving makes sure no further tick is queued.
                    countDownInfo.removeCallbacks(countdownRunnable);
                    EntryActivityContent.this.startActivity(new Intent(EntryActivityContent.this, EntryActivity.class));
                    EntryActivityContent.this.finish();
                }
                else {
                    countDown--;
                    updateUi();
                    // Clears any queued copy before posting, so only one tick is ever waiting.
                    countDownInfo.removeCallbacks(countdownRunnable);
                    countDownInfo.postDelayed(countdownRunnable, 1000);
                }
            }
        };
    }

    public static boolean wasNotShown() {
        // True when the last show or abort tap was more than 15000 ms ago; for example shownAt at
        // 10000 and now at 26000 gives true.
        return shownAt < (System.currentTimeMillis() - 15000);
    }
}
