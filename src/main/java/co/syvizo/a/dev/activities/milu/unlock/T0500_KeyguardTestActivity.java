/*
 * Shows a countdown over the keyguard and then dismisses the keyguard. The window is flagged to
 * show when locked. A Runnable posted on the countdown view ticks once a second starting from 30,
 * displaying the number and switching the background between two colours. On the tick at 1 it adds
 * the dismiss-keyguard flag, and on the tick at 0 it finishes the activity. The button finishes
 * the activity at any time.
 */
package co.syvizo.a.dev.activities.milu.unlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class T0500_KeyguardTestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(T0500_KeyguardTestActivity.class);

    private TextView countDownInfo;
    private TextView startNormal;
    /**
     * Seconds left, lowered after each tick, so the screen shows 30 down to 0 over 31 ticks that
     * are one second apart, about 30 seconds in total.
     */
    private long countDown = 30;
    private View rootLayout;
    private Runnable countdownRunnable;
    private boolean countdownAborted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.v("onCreate()");
        super.onCreate(savedInstanceState);

        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);


        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard;
        // FLAG_WATCH_OUTSIDE_TOUCH lets it receive an event for touches outside its bounds.
        int flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        getWindow().addFlags(flags);

        setContentView(R.layout.t0500_keyguard);

        this.rootLayout = ViewGetterUtils.findView(this, R.id.t0500_rootLayout, View.class);
        this.countDownInfo = ViewGetterUtils.findView(this, R.id.t0500_countdown, TextView.class);
        this.startNormal = ViewGetterUtils.findView(this, R.id.t0500_startNormal, TextView.class);

        startNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countdownAborted = true;
                finish();
            }
        });

        countdownRunnable = getRunnable();
        // The first tick is posted with no delay, so 30 appears as soon as the view's queue runs
        // it.
        countDownInfo.post(countdownRunnable);
    }

    private void unlock() {
        LOG.v("unlock()");

        // Added only on the tick where countDown is 1, one second before the activity finishes at
        // 0.
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

        getWindow().addFlags(flags);
    }

    private Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                countDownInfo.setText("" + countDown);
                LOG.v("Counting down " + countDown);

                // Even counts use teal and odd counts use pink, so the background changes on every
                // tick.
                if (countDown % 2 == 0) {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.teal_light_v4));
                } else {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.pink_v4));
                }

                if (countDown == 1) {
                    unlock();
                }

                if (countDown == 0) {

                    finish();
                    // Clears any queued tick so nothing runs after the final one.
                    countDownInfo.removeCallbacks(countdownRunnable);
                } else {
                    countDown--;
                    // Removing a pending copy before posting again keeps at most one tick queued,
                    // so the countdown cannot run faster than one step per second.
                    countDownInfo.removeCallbacks(countdownRunnable);
                    countDownInfo.postDelayed(countdownRunnable, 1000);
                }
            }
        };
    }
}
