/*
 * Floating button that mirrors speech state: on each speak-state event delivered on the main
 * thread it switches between a speaking and a muted icon, but only for events that match the
 * arguments given through setArguments.
 */
package co.syvizo.m.tts.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.states.TtsSpeakState;
import co.syvizo.m.ui.AppCompactFreeFAB;

public class ReviewScreenSpeakerView extends AppCompactFreeFAB implements TtsSpeakState.ReceiverUi {

    private TtsArguments ttsArguments;

    public ReviewScreenSpeakerView(Context context) {
        super(context);
    }

    public ReviewScreenSpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewScreenSpeakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onEventMainThread(TtsSpeakState state) {
        // Events for other arguments are ignored, so the icon follows only the speech this button
        // was set up for.
        if (state.matches(ttsArguments)){
            if (state.isSpeaking()){
                this.setImageResource(R.drawable.volume_up_24dp);
            }
            else {
                this.setImageResource(R.drawable.ic_volume_mute_white_24dp);
            }
        }
    }

    public void setArguments(TtsArguments ttsArguments) {
        this.ttsArguments = ttsArguments;
    }
}
