/*
 * Briefly shows one of three fixed messages about speech output. Each show method sets the text,
 * makes the view visible and schedules dismissRunnable to hide it after two seconds.
 */
package co.syvizo.m.alg.review.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;

public class ReviewScreenTtsInfoTextView extends TextView {

    public ReviewScreenTtsInfoTextView(Context context) {
        super(context);
    }

    public ReviewScreenTtsInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewScreenTtsInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showVolumeText() {
        this.setText(R.string.s776_media_volume_toast);
        this.setVisibility(VISIBLE);
        // Removing the pending hide before posting a new one restarts the timer. A message shown
        // again, or replaced by another, therefore stays the full 2000 ms.
        this.removeCallbacks(dismissRunnable);
        this.postDelayed(dismissRunnable, 2000);
    }

    public void showQueueFullText() {
        this.setText(R.string.tts_speaker_toast_queue_full);
        this.setVisibility(VISIBLE);
        this.removeCallbacks(dismissRunnable);
        this.postDelayed(dismissRunnable, 2000);
    }

    /**
     * GONE also frees the space the text took in the layout, unlike INVISIBLE.
     */
    void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Shared by all three show methods, so removeCallbacks on it clears whichever hide is pending.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            ReviewScreenTtsInfoTextView.this.hide();
        }
    };

    public void showTtsNotSupportedText() {
        this.setText(R.string.tts_not_supported);
        this.setVisibility(VISIBLE);
        this.removeCallbacks(dismissRunnable);
        this.postDelayed(dismissRunnable, 2000);
    }
}
