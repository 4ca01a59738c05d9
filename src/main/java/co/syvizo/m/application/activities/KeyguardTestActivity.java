/*
 * Shows a window over the lock screen and counts down from 30 once per second on the main thread.
 * The counting Runnable posts itself through the countdown TextView, so countDown and
 * countdownRunnable are shared between onCreate and every tick. Each tick shows the number and
 * flips the background colour. At 1 it asks to dismiss the keyguard, and at 0 the activity
 * finishes. The start-normal button finishes the activity early.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class KeyguardTestActivity extends Activity {

    private final static LLog LOG = LLogImpl.getLogger(KeyguardTestActivity.class);

    /**
     * Current tick value. It is shown, then decremented once per tick until it reaches 0.
     */
    private long countDown = 30;

    private TextView countDownInfo;

    private View rootLayout;

    private Runnable countdownRunnable;

    private boolean countdownAborted;

    private TextView startNormal;

    /**
     * The tick reschedules itself through the countdownRunnable field rather than through `this`,
     * so that field must be assigned before the first post, as onCreate does.
     */
    private Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {


                countDownInfo.setText("" + countDown);
                LOG.v("Counting down " + countDown);

                // Parity picks the colour: even values are teal and odd values are pink. Since 30
                // is even, the first tick is teal and the colour then alternates every second.
                if(countDown % 2 == 0) {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.teal_light_v4));
                } else {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.pink_v4));
                }

                // The keyguard is dismissed one tick before the activity finishes. With a start of
                // 30 that is about 29 seconds in.
                if(countDown == 1) {
                    unlock();
                }

                // At 0 nothing is reposted, so the chain ends. Counting 30 down to 0 takes 31
                // ticks, about 30 seconds.
                if(countDown == 0) {
                    finish();
                    countDownInfo.removeCallbacks(countdownRunnable);
                } else {
                    countDown--;
                    // Removing pending callbacks before posting keeps at most one tick queued,
                    // even if the runnable were posted from elsewhere.
                    countDownInfo.removeCallbacks(countdownRunnable);
                    countDownInfo.postDelayed(countdownRunnable, 1000);
                }
            }
        };
    }

    /**
     * Adds the window flag that asks the system to dismiss the keyguard while this window is
     * shown.
     */
    private void unlock() {
        LOG.v("unlock()");


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.v("onCreate()");
        super.onCreate(savedInstanceState);

        // The window flags are added before the content is set. FLAG_SHOW_WHEN_LOCKED lets this
        // window appear above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.activity_keyguard_test);

        rootLayout = ViewGetterUtils.findView(this, R.id.activity_keyguard_test_rootLayout, View.class);
        countDownInfo = ViewGetterUtils.findView(this, R.id.activity_keyguard_test_countdownTextView, TextView.class);
        startNormal = ViewGetterUtils.findView(this, R.id.activity_keyguard_test_startNormal, TextView.class);

        startNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownAborted = true;
                finish();
            }
        });

        countdownRunnable = getRunnable();
        // post, unlike postDelayed, runs the first tick as soon as the main queue reaches it, so
        // 30 appears without a one-second wait.
        countDownInfo.post(countdownRunnable);
    }
}
