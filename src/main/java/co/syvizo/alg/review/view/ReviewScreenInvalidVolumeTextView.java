/*
 * Shows a volume warning for a short time. While the view is attached to a window it is registered
 * on the event bus; each VolumeInvalidEvent makes it visible and schedules it to hide after
 * DISMISS_TIMEOUT.
 */
package co.syvizo.alg.review.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.data.VolumeInvalidEvent;

public class ReviewScreenInvalidVolumeTextView extends TextView implements VolumeInvalidEvent.Receiver
{

    /**
     * Milliseconds, since postDelayed takes its delay in milliseconds.
     */
    private static final int DISMISS_TIMEOUT = 2000;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ReviewScreenInvalidVolumeTextView(Context context) {
        super(context);
    }

    public ReviewScreenInvalidVolumeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewScreenInvalidVolumeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UybEventBus.getDefault();
        // Registration is paired with unregister in onDetachedFromWindow, so events are received
        // only while the view is attached.
        UybEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.getDefault();
        UybEventBus.unregister(this);
    }

    @Override
    public void  onEvent(VolumeInvalidEvent event) {
        show();
    }

    private void show()
    {
        setVisibility(VISIBLE);

        // Removing the pending runnable first makes each new event restart the timeout: for events
        // at 0 ms and 1500 ms, the text hides at 3500 ms, not at 2000 ms.
        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, DISMISS_TIMEOUT);
    }

    /**
     * Package-private so ReviewScreenView can hide a leftover warning when it binds a new round.
     */
    void hide() {
        setVisibility(GONE);
    }

}
