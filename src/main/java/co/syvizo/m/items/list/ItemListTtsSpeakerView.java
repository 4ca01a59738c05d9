/*
 * An image view that speaks its list row's item when tapped. setTTSArguments stores the arguments
 * and, when they are non-null, raises a warm-up request for their locale. Each click made while
 * arguments are set records a button-press analytics event and then raises a speak request with
 * those same arguments.
 */
package co.syvizo.m.items.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.m.tts.misc.TtsAnalyticsEvent;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.ui.SemperImageView;

/**
 * Speaker button of an item list row: a tap speaks the row's item with the arguments last set.
 */
public class ItemListTtsSpeakerView extends SemperImageView implements View.OnClickListener {

    private TtsArguments ttsArguments;

    public ItemListTtsSpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The view listens to its own clicks, so onClick below runs on every tap without a
        // listener being wired from outside.
        this.setOnClickListener(this);
    }

    public void setTTSArguments(TtsArguments ttsArguments) {
        this.ttsArguments = ttsArguments;
        // Passing null clears the stored arguments without a warm-up, so later taps do nothing.
        if (ttsArguments != null) {
            TtsWarmUpRequest.raiseFor(TtsClientIdentifier.ItemListSpeakerView, ttsArguments.locale);
        }
    }

    @Override
    public void onClick(View view) {
        // Before any arguments are set, or after null was set, a tap sends no analytics event and
        // speaks nothing.
        if (ttsArguments != null) {
            TtsAnalyticsEvent.get().onEvent(TtsAction.TTS_BUTTON_PRESSED, TtsClientIdentifier.ItemListSpeakerView);
            TtsSpeakRequest.raise(ttsArguments);
        }
    }
}
