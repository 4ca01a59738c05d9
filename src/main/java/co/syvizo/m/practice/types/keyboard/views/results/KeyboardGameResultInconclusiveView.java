/*
 * Result panel for an answer that needs the user's own judgement. It shows the user's answer in
 * two text views, one plain and one styled, beside the correct answer. It exposes correct and
 * incorrect buttons for a container to wire. It does not implement FeedbackFinishButtonView, so it
 * offers no finish or feedback button.
 */
package co.syvizo.m.practice.types.keyboard.views.results;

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
    /**
     * The buttons are held as plain View because callers only attach click listeners to them.
     */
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

    /**
     * The first view gets userAnswer.toString(), which drops all spans, while
     * contentUserAnswerTextView receives the Spannable with its styling. The correct answer keeps
     * its spans too.
     */
    public void attach(Spannable userAnswer, Spannable correctAnswer) {
        userAnswerTextView.setText(userAnswer.toString());
        contentUserAnswerTextView.setText(userAnswer);
        correctAnswerTextView.setText(correctAnswer);
    }

    public View getCorrectButton() {
        return correctButton;
    }

    public View getIncorrectButton() {
        return incorrectButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        userAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_userAnswerTextView, TextView.class);
        contentUserAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_contentUserAnswerTextView, TextView.class);
        correctAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_contentCorrectAnswer, TextView.class);
        // The correct button is found under an id spelled with inconclusion rather than
        // inconclusive, so the layout must use that exact id.
        incorrectButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusive_incorrectButton, View.class);
        correctButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_inconclusion_correctButton, View.class);
    }
}
