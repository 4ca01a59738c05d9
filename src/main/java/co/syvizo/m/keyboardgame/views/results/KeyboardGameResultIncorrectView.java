/*
 * Shows the failed-answer screen with the user's answer, the expected answer and reject, finish
 * and feedback buttons. Views are cached in onFinishInflate, so attach and the getters only work
 * after the layout is inflated. Its fields, attach and getters match the almost screen and differ
 * only in layout ids.
 */
package co.syvizo.m.keyboardgame.views.results;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class KeyboardGameResultIncorrectView extends LinearLayout implements FeedbackFinishButtonView {

    private TextView userAnswerTextView;
    private TextView contentAnswerTextView;
    private TextView rejectIncorrectButton;
    private TextView finishButton;
    private TextView feedbackButton;

    public KeyboardGameResultIncorrectView(Context context) {
        super(context);
    }

    public KeyboardGameResultIncorrectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameResultIncorrectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        userAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_userAnswerTextView, TextView.class);
        contentAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_contentUserAnswerTextView, TextView.class);
        rejectIncorrectButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_rejectTextView, TextView.class);
        finishButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_finishTextView, TextView.class);
        feedbackButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_sendFeedbackTextView, TextView.class);
    }

    /**
     * Both arguments keep their spans, so styling applied by the caller shows up in each text.
     */
    public void attach(Spannable userInput, Spannable correctAnswer) {
        // The field bound to the contentUserAnswer id receives correctAnswer, while
        // userAnswerTextView receives the user's input.
        contentAnswerTextView.setText(correctAnswer);
        userAnswerTextView.setText(userInput);
    }

    /**
     * The view sets no listeners itself; callers attach click handling to this and the other
     * returned buttons.
     */
    public TextView getRejectIncorrectButton() {
        return rejectIncorrectButton;
    }

    @Override
    public TextView getFinishButton() {
        return finishButton;
    }

    @Override
    public TextView getFeedbackButton() {
        return feedbackButton;
    }
}
