/*
 * A background thread with its own Looper that refreshes the advertisement providers once right
 * after start and then every minute while Wi-Fi is available. run sets up the looper and a handler
 * bound to it, posts the update runnable and then blocks in the loop. When Wi-Fi is missing after
 * an update, the runnable quits the looper, Looper.loop returns and the thread ends.
 */
package co.syvizo.advertisement;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.NetworkConnectionChecker;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class AdvertisementUpdater extends Thread {
    private static final LLog LOG = LLogImpl.getLogger(AdvertisementUpdater.class);

    private long UPDATE_INTERVAL = 1 * 60 * 1000; // 1 minute

    private Handler mHandler;
    private Runnable mStatusChecker;

    public AdvertisementUpdater() {
        super(AdvertisementUpdater.class.getSimpleName());
        // Non-daemon, so the thread keeps the process alive while its looper runs.
        setDaemon(false);
        setUncaughtExceptionHandler(ExceptionHandler.getInstance());
        mStatusChecker = getUpdateRunnable();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void run() {
        // mHandler exists only after run has executed on this thread, so stopUpdates may be called
        // only after that.
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper());
        startUpdates();

        Looper.loop();
    }

    /**
     * Each call yields a new runnable, but only the one stored by the constructor is posted by
     * startUpdates and removed by stopUpdates.
     */
    public Runnable getUpdateRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                AdvertisementSystem.getInstance().updateProviders();

                // keep updating only while wifi is available
                if (NetworkConnectionChecker.isWifiNetworkAvailable())
                    mHandler.postDelayed(this, UPDATE_INTERVAL);
                else {
                    stopUpdates();
                }
            }
        };
    }

    private void startUpdates() {
        LOG.d("Start Advertisement Updater");

        // This call will start the update process
        mHandler.post(mStatusChecker);
    }

    public void stopUpdates() {
        LOG.d("Stop Advertisement Updater");

        // Quitting the looper makes Looper.loop in run return, which lets the thread finish.
        Looper looper = mHandler.getLooper();
        if (looper != null) {
            looper.quit();
        }
        mHandler.removeCallbacks(mStatusChecker);
    }
}
