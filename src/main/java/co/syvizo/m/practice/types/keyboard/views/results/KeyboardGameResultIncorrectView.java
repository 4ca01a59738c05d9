/*
 * Result panel for an incorrect answer. After inflation it finds two answer text views plus
 * finish, feedback and reject buttons. attach fills in the user's answer and the correct answer.
 * Buttons are exposed through getters, two of them through FeedbackFinishButtonView, so the
 * containing view sets their listeners.
 */
package co.syvizo.m.practice.types.keyboard.views.results;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class KeyboardGameResultIncorrectView extends LinearLayout implements FeedbackFinishButtonView {

    /**
     * Fields are null until onFinishInflate, so attach must not be called before inflation
     * completes.
     */
    private TextView userAnswerTextView;
    private TextView contentAnswerTextView;
    private TextView finishButton;
    private TextView feedbackButton;
    private TextView rejectIncorrectButton;

    public KeyboardGameResultIncorrectView(Context context) {
        super(context);
    }

    public KeyboardGameResultIncorrectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameResultIncorrectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attach(Spannable userAnswer, Spannable correctAnswer) {
        // contentAnswerTextView, found under the contentUserAnswerTextView id, receives the
        // correct answer. userAnswerTextView receives the user's answer, and both keep their
        // spans.
        contentAnswerTextView.setText(correctAnswer);
        userAnswerTextView.setText(userAnswer);
    }

    @Override
    public TextView getFeedbackButton() {
        return feedbackButton;
    }

    @Override
    public TextView getFinishButton() {
        return finishButton;
    }

    /**
     * The reject button is outside FeedbackFinishButtonView, so it is reached through this
     * concrete type.
     */
    public TextView getRejectIncorrectButton() {
        return rejectIncorrectButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup fills one field; the three button lookups back the getters above.
        userAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_userAnswerTextView, TextView.class);
        contentAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_contentUserAnswerTextView, TextView.class);
        rejectIncorrectButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_rejectTextView, TextView.class);
        finishButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_finishTextView, TextView.class);
        feedbackButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_incorrect_sendFeedbackTextView, TextView.class);
    }
}
