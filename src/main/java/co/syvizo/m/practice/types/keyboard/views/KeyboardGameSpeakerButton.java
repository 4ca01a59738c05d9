/*
 * Floating button whose icon follows text-to-speech state events for the TtsArguments set on it.
 * It is registered on the event bus only while attached to a window, and onEventMainThread
 * switches between the speaking and muted icons.
 */
package co.syvizo.m.practice.types.keyboard.views;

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

    public KeyboardGameSpeakerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameSpeakerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered with registerSticky here and unregistered on detach, so events reach the
        // button only while it is in a window.
        UybEventBus.registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(TtsSpeakState ttsSpeakState) {
        // Events whose state does not match ttsArguments leave the icon unchanged.
        if (ttsSpeakState.matches(ttsArguments)) {
            if (ttsSpeakState.isSpeaking()) {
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
