/*
 * List row that shows a vocabulary item's question and answer with a speaker icon. attach can be
 * called before the child views are looked up. In that case it stores the item and the speak mode,
 * and onFinishInflate replays them once the views are found. Otherwise attach sets the speech
 * arguments and both texts straight away.
 */
package co.syvizo.m.practice.types.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.items.list.ItemListTtsSpeakerView;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

public class ResultListItemView extends RelativeLayout {

    /**
     * Item and mode from an attach call made before inflation finished, replayed by
     * onFinishInflate.
     */
    private VocabularyItem delayedInitData;
    private TtsSpeakWhat delayedWhat;

    private TextView answerTextView;
    private TextView questionTextView;

    private ItemListTtsSpeakerView ttsIcon;

    public ResultListItemView(Context context) {
        super(context);
    }

    public ResultListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attach(VocabularyItem vocable, TtsSpeakWhat speakWhat) {
        // ttsIcon stays null until onFinishInflate has run, so a null value means the children are
        // not available yet.
        if(ttsIcon == null) {
            this.delayedInitData = vocable;
            this.delayedWhat = speakWhat;
            return;
        }

        // Items that cannot speak the requested part still get arguments, an unsupported-speech
        // set, so a reused row does not keep the previous item's arguments.
        if(vocable.canSpeak(speakWhat)) {
            ttsIcon.setTTSArguments(vocable.getTtsArguments(speakWhat));
        } else {
            ttsIcon.setTTSArguments(TtsArguments.forUnsupportedTts());
        }

        questionTextView.setText(vocable.getQuestionWithPreAndPostfix());
        answerTextView.setText(vocable.getAnswerWithPreAndPostfix());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ttsIcon = (ItemListTtsSpeakerView) findViewById(R.id.view_result_item_ttsIcon);
        questionTextView = (TextView) findViewById(R.id.view_result_item_questionTextView);
        answerTextView = (TextView) findViewById(R.id.view_result_item_answerTextView);

        // Replays a deferred attach; without it, a row bound before inflation would stay empty.
        if(delayedInitData != null) {
            attach(delayedInitData, delayedWhat);
        }
    }
}
