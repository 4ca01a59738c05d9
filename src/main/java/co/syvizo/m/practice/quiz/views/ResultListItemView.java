/*
 * Row view for one quiz result, showing the question, the answer and a speaker icon. attach binds
 * a VocabularyItem together with a TtsSpeakWhat. If attach is called before onFinishInflate has
 * looked up the child views, its arguments are stored and replayed once inflation finishes.
 */
package co.syvizo.m.practice.quiz.views;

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

    private TextView questionTextView;
    private TextView answerTextView;
    private ItemListTtsSpeakerView ttsIcon;

    /**
     * Arguments from an attach call that arrived before the child views existed. A non-null item
     * tells onFinishInflate to replay them.
     */
    private VocabularyItem delayedInitData;
    private TtsSpeakWhat delayedWhat;

    public ResultListItemView(Context context) {
        super(context);
    }

    public ResultListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        this.ttsIcon = (ItemListTtsSpeakerView) findViewById(R.id.view_result_item_ttsIcon);
        this.questionTextView = (TextView) findViewById(R.id.view_result_item_questionTextView);
        this.answerTextView = (TextView) findViewById(R.id.view_result_item_answerTextView);

        // Replays a bind that came in too early, now that the child fields are set.
        if (delayedInitData != null) {
            attach(delayedInitData, delayedWhat);
        }

    }

    public void attach(VocabularyItem item, TtsSpeakWhat what) {
        // ttsIcon stays null until onFinishInflate, so it serves as the flag that the children are
        // ready.
        if (ttsIcon == null) {
            // delay setup
            delayedInitData = item;
            delayedWhat = what;
        } else {
            // set data
            if (item.canSpeak(what)) {
                ttsIcon.setTTSArguments(item.getTtsArguments(what));
            } else {
                ttsIcon.setTTSArguments(TtsArguments.forUnsupportedTts());
            }
            questionTextView.setText(item.getQuestionWithPreAndPostfix());
            answerTextView.setText(item.getAnswerWithPreAndPostfix());
        }
    }
}
