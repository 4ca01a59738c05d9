/*
 * Shows one of three fixed messages and hides itself (GONE) 2000 ms later. Each show method sets
 * its text, makes the view visible, removes any pending dismiss and posts a new one, so repeated
 * calls restart the two-second timer. This stops an earlier timer from hiding a newer message.
 * This works because removeCallbacks matches the single Runnable instance that each constructor
 * stores.
 */
package co.syvizo.m.alg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;

public class ReviewScreenTtsInfoTextView extends TextView
{

    private final Runnable dismissRunnable;

    public ReviewScreenTtsInfoTextView(Context context)
    {
        super(context);
        dismissRunnable = dismissRunnableInstance();
    }

    public ReviewScreenTtsInfoTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        dismissRunnable = dismissRunnableInstance();
    }

    public ReviewScreenTtsInfoTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        dismissRunnable = dismissRunnableInstance();
    }

    public void showTtsNotSupportedText()
    {
        setText(R.string.tts_not_supported);
        setVisibility(View.VISIBLE);

        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, 2000L);
    }

    public void showVolumeText()
    {
        setText(R.string.s776_media_volume_toast);
        setVisibility(View.VISIBLE);

        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, 2000L);
    }

    public void showQueueFullText()
    {
        setText(R.string.tts_speaker_toast_queue_full);
        setVisibility(View.VISIBLE);

        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, 2000L);
    }

    /**
     * Package-visible so ReviewScreenView can clear a message at once; a dismiss that is already
     * posted is not removed and will still run.
     */
    void hide()
    {
        setVisibility(View.GONE);
    }

    private Runnable dismissRunnableInstance()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                hide();
            }
        };
    }

}
