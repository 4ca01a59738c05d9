/*
 * Row view for one practice result. It shows a vocabulary item's question and answer, plus a
 * speaker icon that reads the item aloud. The child views are looked up once after inflation.
 * Callers then attach the word and, after that, the speech controller, since the speech arguments
 * are built from the stored item. The icon is made visible only when that speech setup succeeds.
 */
package co.syvizo.modules.practice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.events.PracticeResultsTTSEvent;
import co.syvizo.modules.tts.TextToSpeechController;
import co.syvizo.modules.tts.data.TTSItem;
import co.syvizo.modules.tts.model.TTSArguments;
import co.syvizo.modules.tts.util.TTSArgumentHelper;
import co.syvizo.modules.tts.view.TTSListSpeakerView;

public class V632_ResultListItemView extends RelativeLayout
{
    private TextView mVocabularyTextView;
    private TextView mTranslationTextView;
    private VocabularyItem vocabularyItem;
    private TTSListSpeakerView mTTSIcon;

    private PracticeResultsTTSEvent.Action action;

    public V632_ResultListItemView(Context context) {
        super(context);
    }

    public V632_ResultListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V632_ResultListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V632_ResultListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTTSIcon = (TTSListSpeakerView) this.findViewById(R.id.view_result_item_tts_icon);
        mVocabularyTextView = (TextView) this.findViewById(R.id.view_result_item_vocabulary);
        mTranslationTextView = (TextView) this.findViewById(R.id.view_result_item_translation);

        mTTSIcon.setColorFilter(this.getResources().getColor(R.color.dark_icon_color));
    }

    /**
     * Replaces the previous item when the row is recycled for another position.
     */
    public void attachWordItem(VocabularyItem vocabularyItem, PracticeResultsTTSEvent.Action action) {
        this.vocabularyItem = vocabularyItem;

        mVocabularyTextView.setText(vocabularyItem.getQuestion());
        mTranslationTextView.setText(vocabularyItem.getAnswer());
        this.action = action;
    }

    /**
     * Any exception while building the arguments or configuring the icon is logged rather than
     * thrown, and the icon is then hidden.
     */
    public void attachTextToSpeechController(TextToSpeechController tts) {
        boolean ttsSetCorrectly = false;
        try {
            TTSArguments ttsArguments = TTSArgumentHelper.getTTSArgumentsWithSettings(new TTSItem(this.vocabularyItem));
            mTTSIcon.setAction(action);
            mTTSIcon.setTTSArguments(ttsArguments);
            mTTSIcon.setTTSController(tts);
            ttsSetCorrectly = true;
        } catch (Exception anyException) {
            ExceptionHandler.logException(anyException);
        }
        setSpeakerViewActive(ttsSetCorrectly);
    }

    private void setSpeakerViewActive(final boolean ttsSetCorrectly) {
        // INVISIBLE keeps the icon's space, so the row layout does not shift whether or not speech
        // is available.
        mTTSIcon.post(new Runnable() {
            @Override
            public void run() {
                mTTSIcon.setVisibility(ttsSetCorrectly? VISIBLE : INVISIBLE);
            }
        });
    }
}
