/*
 * Floating action button that switches its icon between a speaking image and a muted image
 * whenever a TtsSpeakState event arrives that matches its TTS arguments. It listens on the app
 * event bus only while attached to a window.
 */
package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.states.TtsSpeakState;

public class KeyboardGameSpeakerButton extends FloatingActionButton implements TtsSpeakState.ReceiverUi {

    private TtsArguments ttsArguments;

    public KeyboardGameSpeakerButton(Context context) {
        super(context);
    }

    public KeyboardGameSpeakerButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KeyboardGameSpeakerButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach, so a detached button receives no
        // events and its icon stays as it was.
        UybEventBus.registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }


    @Override
    public void onEventMainThread(TtsSpeakState event) {

        // Events for other arguments leave the icon unchanged; before setArguments is called,
        // matching is done against null.
        if(event.matches(ttsArguments)) {
            if(event.isSpeaking()) {
                setImageResource(R.drawable.volume_up_24dp);
            } else {
                setImageResource(R.drawable.ic_volume_mute_white_24dp);
            }
        }

    }

    public void setArguments(TtsArguments ttsArguments) {
        this.ttsArguments = ttsArguments;
    }

}
