/*
 * Shows a live countdown of days, hours, minutes and seconds taken from a PaymentCountdown.
 * Ticking begins only once the view is both inflated and enabled through setCountdownEnabled, and
 * whichever of the two happens second starts it. A Handler posts the single countDownRunnable one
 * second ahead; each tick refreshes the four texts and posts again until the window expires or the
 * view is disabled. Disabling removes any pending tick and drops the handler, so enabling again
 * creates a new one.
 */
package co.syvizo.m.payment.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.util.PaymentCountdown;

import java.text.DecimalFormat;

public class PaymentCountDownView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(PaymentCountDownView.class, false);

    /**
     * Set only in onFinishInflate outside edit mode; until then countdown and the text views are
     * null, so starting is deferred.
     */
    private boolean inflated;

    /**
     * Non-null while a tick chain runs; startCountdown checks for null so that a second chain is
     * never started alongside the first.
     */
    private Handler handler;
    private boolean countdownEnabled;
    private TextView daysText;
    private TextView hoursText;
    private TextView minText;
    private TextView secText;
    private PaymentCountdown countdown;

    // Single instance, so a pending tick can be removed again
    private final Runnable countDownRunnable = countDown();


    public PaymentCountDownView(Context context) {
        super(context);
    }

    public PaymentCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountdownEnabled(boolean enabled) {
        LOG.v("setCountdownEnabled( " + enabled + ")");
        this.countdownEnabled = enabled;

        // Disabling before inflation is harmless because stopCountdown does nothing without a
        // handler.
        if (!enabled) {
            stopCountdown();
        } else {
            if (inflated) {
                startCountdown();
            }
        }
    }

    private void stopCountdown() {
        LOG.v("stopCountdown()");

        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);

            handler = null;
        }
    }



    private void startCountdown() {
        LOG.v("startCountdown()");
        if (this.inflated && countdownEnabled && handler == null) {

            if (this.getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
            }

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread.
            handler = new Handler();

            LOG.d(countdown.toString());

            postCountdown();
        }
    }

    private void postCountdown() {
        LOG.v("postCountdown()");
        if (handler != null) {
            // The first tick comes one second after starting, so until then the texts show
            // whatever the layout set.
            handler.postDelayed(countDownRunnable, 1000);
        }
    }

    private Runnable countDown() {
        return new Runnable() {
            @Override
            public void run() {
                // Rechecked on every tick so that a tick which runs after disabling neither
                // updates the texts nor posts again.
                if (countdownEnabled) {
                    setTime();

                    // Once expired, no further tick is posted and the texts keep the last values
                    // set.
                    if (!countdown.isCountdownExpired()) {
                        postCountdown();
                    }
                }
            }
        };
    }

    private void setTime() {
        LOG.v("setTime()");

        // Each getter reads the clock separately, so the four values come from nearly but not
        // exactly the same instant.
        final int days = countdown.getRemainingDays();
        final int hours = countdown.getRemainingHours();
        final int min = countdown.getRemainingMins();
        final int sec = countdown.getRemainingSec();

        // The texts are updated through the view's own message queue rather than directly.
        post(new Runnable() {
            @Override
            public void run() {
                daysText.setText(formatTime(days));
                hoursText.setText(formatTime(hours));
                minText.setText(formatTime(min));
                secText.setText(formatTime(sec));
            }
        });
    }

    private String formatTime(int time){
        // The pattern pads to two digits, e.g. 5 becomes "05"; larger values such as 123 stay
        // whole.
        DecimalFormat df = new DecimalFormat("00");
        return df.format(time);
    }

    @Override
    protected void onFinishInflate() {
        LOG.v("onFinishInflate()");

        super.onFinishInflate();

        // In the layout editor nothing is set up and inflated stays false, so the countdown never
        // starts there.
        if (!this.isInEditMode()) {

            // The no-argument constructor reads the stored app first-start time, so the window
            // counts from the first launch.
            this.countdown = new PaymentCountdown();
            findViews();

            this.inflated = true;

            if (countdownEnabled) {
                startCountdown();
            }
        }
    }

    private void findViews() {
        LOG.v("findViews()");

        // The inflated layout must contain all four ids; a missing one leaves its field null, and
        // the first tick would then fail in setTime.
        daysText = (TextView) this.findViewById(R.id.premium_countdown_days);
        hoursText = (TextView) this.findViewById(R.id.premium_countdown_hours);
        minText = (TextView) this.findViewById(R.id.premium_countdown_min);
        secText = (TextView) this.findViewById(R.id.premium_countdown_sec);
    }

}
