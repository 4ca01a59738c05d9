/*
 * Shows a countdown until practice is available again, driven by window visibility changes. When
 * the window becomes visible and PracticeCooldown reports that practice is not possible, the view
 * makes itself visible and runs a CountDownTimer over the remaining milliseconds, updating the
 * text every second. When the timer finishes the view hides itself, and when the window becomes
 * GONE the timer is cancelled.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.misc.PracticeCooldown;

public class V666_PracticeCoolDownView extends RelativeLayout {
    private static final LLog LOG = LLogImpl.getLogger(V666_PracticeCoolDownView.class);
    /**
     * Holds the most recently started timer; each visible event creates a new one and replaces the
     * reference.
     */
    private CountDownTimer countdown;
    private TextView timeText;

    public V666_PracticeCoolDownView(Context context) {
        super(context);
    }

    public V666_PracticeCoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V666_PracticeCoolDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if(!isInEditMode()) {
            if(visibility == VISIBLE) {
                // only show countdown text if practice is not possible
                if(shouldShowCountdown()) {
                    startCountDown();
                } else {
                    LOG.v("Would show countdown, but practice is possible!");
                }
            }

            // Only GONE cancels the timer; INVISIBLE leaves it running.
            if(visibility == GONE) {
                cancelCountdown();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timeText = ViewGetterUtils.findView(this, R.id.v666_time, TextView.class);
    }

    private boolean shouldShowCountdown() {
        return !PracticeCooldown.isPracticePossible();
    }

    private void startCountDown() {
        setVisibility(VISIBLE);

        // The duration is read once at start and ticks come every 1000 ms. Example: 90000 ms left
        // gives about 90 text updates before onFinish.
        countdown = new CountDownTimer(PracticeCooldown.getMillisLeftUntilNextPracticeAvailable(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // timeText is null until onFinishInflate has run, so ticks before that skip the
                // text update.
                if(timeText != null) {
                    timeText.setText(PracticeCooldown.formatTimestampToString(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                LOG.v("Countdown finished!");
                // The view hides itself, but it is shown again only by a later window visibility
                // change to VISIBLE.
                setVisibility(GONE);
            }
        };
        countdown.start();
    }

    private void cancelCountdown() {
        // Does nothing when no timer has been started yet.
        if(countdown != null) {
            LOG.v("Cancel countdown.");
            countdown.cancel();
        }
    }

}
