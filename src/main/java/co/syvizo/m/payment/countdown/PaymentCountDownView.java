/*
 * A LinearLayout that shows the days, hours, minutes and seconds left on a bound PaymentCountdown,
 * refreshed once a second by a Handler loop. The loop starts only when the child text views have
 * been found in onFinishInflate and a countdown has been bound, in whichever order these happen.
 * Detaching from the window, or binding an expired countdown, stops the loop by clearing the
 * handler. The view hides itself once the countdown has expired.
 */
package co.syvizo.m.payment.countdown;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.text.DecimalFormat;

public class PaymentCountDownView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(PaymentCountDownView.class, true);

    private TextView daysText;
    private TextView hoursText;
    private TextView minText;
    private TextView secText;

    private PaymentCountdown countdown;
    /**
     * A non-null handler marks a running tick loop; startCountdown checks it so a second loop is
     * never started.
     */
    private Handler handler;

    public PaymentCountDownView(Context context) {
        super(context);
    }


    public PaymentCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each tick checks the state before and after updating the text, so a countdown that expires
     * during a tick schedules no further ticks.
     */
    private Runnable countDown() {
        return new Runnable() {
            @Override
            public void run() {
                if (countdown.getCountdownState() == PaymentCountdown.State.Running) {
                    setTime();
                    if (countdown.getCountdownState() == PaymentCountdown.State.Running) {
                        postCountdown();
                    }
                }
            }
        };
    }


    /**
     * Bind countdown info to this view
     */
    public void bind(PaymentCountdown countdown) {
        // A null countdown is reported and ignored, so any previous binding and loop stay as they
        // were.
        if (countdown == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        LOG.v("bind( " + countdown + ")");

        this.countdown = countdown;

        if (countdown.getCountdownState() == PaymentCountdown.State.Expired) {
            stopCountdown();
        } else if (secText != null) {
            startCountdown();
        }

        if (countdown.getCountdownState() == PaymentCountdown.State.Expired) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        LOG.v("onFinishInflate()");
        super.onFinishInflate();

        // In the layout editor, no child lookup or ticking happens.
        if (this.isInEditMode()) {
            return;
        }

        this.findViews();
        this.startCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending ticks so no runnable touches the view after it has left the window.
        stopCountdown();
    }

    private void findViews() {
        LOG.v("findViews()");
        this.daysText = (TextView) this.findViewById(R.id.premium_countdown_days);
        this.hoursText = (TextView) this.findViewById(R.id.premium_countdown_hours);
        this.minText = (TextView) this.findViewById(R.id.premium_countdown_min);
        this.secText = (TextView) this.findViewById(R.id.premium_countdown_sec);
    }

    private boolean isInflated() {
        return (daysText != null);
    }

    private String formatTime(int time) {
        // Pads to two digits, so 5 becomes "05"; larger day counts print in full, so 123 stays
        // "123".
        return new DecimalFormat("00").format(time);
    }

    /**
     * Post the countdown, iteration starts
     */
    private void postCountdown() {
        LOG.v("postCountdown()");

        // After stopCountdown the handler is null and nothing is posted. The first tick runs one
        // second after the start, so the text is not filled in before then.
        if (handler != null) {
            handler.postDelayed(countDown(), 1000);
        }

        if (countdown.getCountdownState() == PaymentCountdown.State.Expired) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }


    /**
     * Set time on the view
     */
    private void setTime() {
        LOG.v("setTime()");

        final int days = countdown.getRemainingDays();
        final int hours = countdown.getRemainingHours();
        final int min = countdown.getRemainingMins();
        final int sec = countdown.getRemainingSec();

        // Values are read on the calling thread and applied to the text views via the view's own
        // message queue.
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

    /**
     * Only starts a count down if not expired yet and no countdown is running
     */
    private void startCountdown() {
        if (this.countdown == null) {
            LOG.v("dataObject not bound yet");
            return;
        }
        if (handler == null && countdown.getCountdownState() == PaymentCountdown.State.Running) {
            LOG.v("startCountdown()");

            if (this.getVisibility() != VISIBLE) {
                this.setVisibility(VISIBLE);
            }

            this.handler = new Handler();
            LOG.d(countdown.toString());
            this.postCountdown();
        }
    }

    private void stopCountdown() {
        LOG.v("stopCountdown()");
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
