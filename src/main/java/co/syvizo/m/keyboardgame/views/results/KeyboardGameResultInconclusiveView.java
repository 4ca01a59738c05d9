/*
 * Shows a result screen where the user marks the answer as correct or incorrect. It offers those
 * two buttons instead of finish and feedback, and it does not implement FeedbackFinishButtonView.
 * Child views are cached in onFinishInflate and then filled through attach. The buttons are typed
 * as View, so any view in the layout with those ids can serve as a button.
 */
package co.syvizo.m.keyboardgame.views.results;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class KeyboardGameResultInconclusiveView extends FrameLayout {

    private TextView userAnswerTextView;
    private TextView contentUserAnswerTextView;
    private TextView correctAnswerTextView;
    private View incorrectButton;
    private View correctButton;

    public KeyboardGameResultInconclusiveView(Context context) {
        super(context);
    }

    public KeyboardGameResultInconclusiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameResultInconclusiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        userAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_userAnswerTextView, TextView.class);
        contentUserAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_contentUserAnswerTextView, TextView.class);
        correctAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_contentCorrectAnswer, TextView.class);
        incorrectButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_incorrectButton, View.class);
        correctButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusion_correctButton, View.class);
    }

    /**
     * The user's answer is shown twice: once as plain text and once with its spans.
     */
    public void attach(Spannable userAnswer, Spannable correctAnswer) {
        // toString drops every span, so this copy shows the bare characters of the answer.
        userAnswerTextView.setText(userAnswer.toString());
        contentUserAnswerTextView.setText(userAnswer);
        correctAnswerTextView.setText(correctAnswer);
    }

    /**
     * No listener is set here; the caller decides what a tap on either button does.
     */
    public View getIncorrectButton() {
        return incorrectButton;
    }

    public View getCorrectButton() {
        return correctButton;
    }
}
