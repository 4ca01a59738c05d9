/*
 * Groups the text-to-speech classes into one ALL set, so that speech, volume checks, their
 * exceptions and the views that trigger speech can be addressed as one log topic. The static block
 * registers each class through the call for its category. Argument and pitch types go in as
 * support level 0, while the TTS system, volume checker and review-screen adapter go in as
 * controllers. The volume event is a bus event and the exception family goes in as exceptions. The
 * review and word-list UI is added as views, plain entries or an activity. No constructor or
 * limits are defined here.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.alg.review.view.ReviewScreenView;
import co.syvizo.m.getpacks.data.ItemListElement;
import co.syvizo.m.home.activities.A05_ItemActivity;
import co.syvizo.m.home.views.wordlist.WordListView;
import co.syvizo.m.tts.MediaVolumeChecker;
import co.syvizo.m.tts.ReviewScreenTtsAdapter;
import co.syvizo.m.tts.TtsSystemImpl;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.data.TtsException;
import co.syvizo.m.tts.misc.TtsPitchAndSpeed;
import co.syvizo.m.tts.data.VolumeInvalidEvent;
import co.syvizo.m.tts.exceptions.ItemWithNullLanguageException;
import co.syvizo.m.tts.exceptions.TtsLanguageException;
import co.syvizo.m.tts.exceptions.TtsLanguageMissingDataException;
import co.syvizo.m.tts.exceptions.TtsLanguageNotSupportedException;
import co.syvizo.m.tts.exceptions.TtsSpeakFailedException;
import co.syvizo.m.tts.exceptions.TtsTimeoutException;
import co.syvizo.m.tts.view.ReviewScreenTtsButton;
import co.syvizo.m.tts.view.WordlistTtsSpeakerView;

public class LogFilterTTS extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    static {
        ALL.addSupport_L0(TtsArguments.class);
        ALL.addException(ItemWithNullLanguageException.class);
        ALL.addSupport_L0(TtsPitchAndSpeed.class);
        ALL.addController(TtsSystemImpl.class);
        ALL.addController(MediaVolumeChecker.class);
        ALL.addController(ReviewScreenTtsAdapter.class);

        ALL.addBusEvent(VolumeInvalidEvent.class);

        // The base TtsException and each subtype are listed separately, so every exception class
        // is in the set by name.
        ALL.addException(TtsException.class);
        ALL.addException(TtsLanguageException.class);
        ALL.addException(TtsLanguageMissingDataException.class);
        ALL.addException(TtsLanguageNotSupportedException.class);
        ALL.addException(TtsTimeoutException.class);
        ALL.addException(TtsSpeakFailedException.class);

        ALL.addView(ReviewScreenTtsButton.class);
        ALL.addView(WordlistTtsSpeakerView.class);
        ALL.add(ReviewScreenView.class);
        ALL.addActivity(A05_ItemActivity.class);

        ALL.addView(WordListView.class);
        ALL.add(ItemListElement.class);
    }

}
