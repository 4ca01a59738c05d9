/*
 * Binds one word-list entry to a row view. The word and translation go into two labels, and the
 * entry's active, seen and learned flags are stored and passed to the state icon and the speaker
 * icon through a shared listener list. The active flag picks the tint for text, divider and icons,
 * and it decides whether the background comes from the vocabulary item's knowledge value. A
 * text-to-speech controller is attached after the entry; it wires up the speaker icon and hides it
 * when setup throws.
 */
package co.syvizo.modules.home.views.wordlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.m.home.objects.ColorProgressUtils_V4;
import co.syvizo.modules.home.views.TtsIconView;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.tts.TextToSpeechController;
import co.syvizo.modules.tts.data.TTSItem;
import co.syvizo.modules.tts.model.TTSArguments;
import co.syvizo.modules.tts.util.TTSArgumentHelper;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class V018_WordListItemView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(V018_WordListItemView.class);

    // Views
    private TextView mVocabularyTextView;
    private TextView mTranslationTextView;
    private WordListItemStateIconView mIcon;
    private TtsIconView mTTSIcon;
    private View mDivider;

    // State
    private boolean active;
    private boolean alreadySeen;
    private boolean learned;

    private WordListElement wordItem;
    private int mItemProgress;
    /**
     * Created lazily by getStateListeners; after inflation it holds the two icon views.
     */
    private List<WordListItemStateListener> stateListeners;


    public V018_WordListItemView(Context context) {
        this(context, null, 0);
    }

    public V018_WordListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V018_WordListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.mIcon              = (WordListItemStateIconView) findViewById(R.id.list_item_wordlist_state_icon);
        this.mTTSIcon           = (TtsIconView) findViewById(R.id.list_item_wordlist_tts_icon);
        this.mDivider           = findViewById(R.id.list_item_wordlist_divider);

        this.mVocabularyTextView    = (TextView) findViewById(R.id.list_item_wordlist_vocabulary);
        this.mTranslationTextView   = (TextView) findViewById(R.id.list_item_wordlist_translation);

        // Clearing before adding makes the list hold just these two icons, and each of them then
        // receives every state change.
        this.getStateListeners().clear();
        this.getStateListeners().add(mIcon);
        this.getStateListeners().add(mTTSIcon);
    }

    /**
     * The entry is stored before the setters run, because updateBackground, reached from
     * setActiveState and setItemProgress, reads wordItem for its knowledge color when the row is
     * active.
     */
    public void attachWordItem(WordListElement item) {
        this.wordItem = item;

        this.mVocabularyTextView.setText(item.getWord());
        this.mTranslationTextView.setText(item.getTranslation());

        this.setActiveState(item.isActivated());
        this.setItemProgress(item.getPercent());
        this.setAlreadySeenState(item.isAlreadySeen());
        this.setLearnedState(item.isLearned());
    }

    /**
     * Expects attachWordItem to have run. Any exception while building the arguments or wiring the
     * icon, including one from a missing entry, is logged, and the speaker icon is then hidden
     * instead of the exception propagating.
     */
    public void attachTextToSpeechController(TextToSpeechController tts) {
        boolean ttsSetCorrectly = true;

        try {
            TTSArguments ttsArguments = TTSArgumentHelper.getTTSArgumentsWithSettings(new TTSItem(wordItem.getItem()));
            mTTSIcon.setTTSArguments(ttsArguments);
            mTTSIcon.setTTSController(tts);
        } catch (Exception anyException) {
            ExceptionHandler.logException(anyException);
            ttsSetCorrectly = false;
        }

        this.setSpeakerViewActive(ttsSetCorrectly);
    }

    /**
     * Listeners are notified first, then the text, divider and icons are tinted: active rows use
     * the light text color and inactive rows the dark one, and the background is refreshed from
     * the new flag.
     */
    public void setActiveState(boolean active) {
        this.active = active;

        for(WordListItemStateListener listener : this.getStateListeners()) {
            listener.onActiveStateChange(active);
        }

        int fontColor;
        if (active) {
            fontColor = getResources().getColor(R.color.light_active_text);
        } else {
            fontColor = getResources().getColor(R.color.dark_inactive_text);

        }

        this.updateStateColors(fontColor);
    }

    private void updateStateColors(int activateColor) {
        mDivider.setBackgroundColor(activateColor);
        mTranslationTextView.setTextColor(activateColor);
        mVocabularyTextView.setTextColor(activateColor);
        mIcon.setColorFilter(activateColor);
        mTTSIcon.setColorFilter(activateColor);

        this.updateBackground();
    }

    private void setSpeakerViewActive(final boolean ttsSetCorrectly) {

        // The visibility change is posted to the icon's message queue so it runs on the UI thread.
        // INVISIBLE keeps the icon's space in the layout.
        mTTSIcon.post(new Runnable() {
            @Override
            public void run() {
                mTTSIcon.setVisibility(ttsSetCorrectly ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Maps the attached vocabulary item's knowledge value to a color through
     * ColorProgressUtils_V4.
     */
    private int calculateColor() {
        VocabularyItem vocabularyItem = wordItem.getItem();
        return ColorProgressUtils_V4.getColorByKnowledge(vocabularyItem.getKnowledge());
    }

    /**
     * Forwards the flag to the listeners; the state icon shows itself when the flag is true and
     * becomes invisible when it is false.
     */
    private void setAlreadySeenState(boolean notSeen) {
        this.alreadySeen = notSeen;

        for(WordListItemStateListener listener : this.getStateListeners()) {
            listener.onAlreadySeenStateChange(notSeen);
        }
    }

    private void setLearnedState(boolean learned) {
        this.learned = learned;

        for(WordListItemStateListener listener : this.getStateListeners()) {
            listener.onLearnedStateChange(learned);
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAlreadySeen() {
        return alreadySeen;
    }

    public boolean isLearned() {
        return learned;
    }

    private List<WordListItemStateListener> getStateListeners() {
        if(stateListeners == null) {
            stateListeners = new ArrayList<>();
        }

        return stateListeners;
    }

    /**
     * The background is refreshed after the progress is stored, so the row shows the current
     * active flag.
     */
    private void setItemProgress(int progress) {
        this.mItemProgress = progress;

        this.updateBackground();
    }

    /**
     * Active rows are colored by their item's knowledge; inactive rows all share the fixed
     * inactive background color, whatever their knowledge.
     */
    private void updateBackground() {
        if(this.active) {
            setBackgroundColor(calculateColor());
        } else {
            setBackgroundColor(getResources().getColor(R.color.word_item_background_inactive));
        }
    }

}
