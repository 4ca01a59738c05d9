/*
 * Result panel for a nearly correct answer. After inflation it looks up two answer text views and
 * three buttons. attach then shows the user's answer and the correct answer. The buttons are only
 * exposed through getters, so the containing view attaches their click listeners.
 */
package co.syvizo.m.practice.types.keyboard.views.results;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class KeyboardGameResultAlmostView extends LinearLayout implements FeedbackFinishButtonView {

    /**
     * All fields stay null until onFinishInflate runs, so attach and the getters are only
     * meaningful after inflation.
     */
    private TextView userAnswerTextView;
    private TextView almostAnswerTextView;
    private TextView finishButton;
    private TextView feedbackButton;
    private TextView rejectButton;

    public KeyboardGameResultAlmostView(Context context) {
        super(context);
    }

    public KeyboardGameResultAlmostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameResultAlmostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes Spannable so any spans on the answers are kept in the text views. The correct answer
     * goes to almostAnswerTextView and the user's answer to userAnswerTextView.
     */
    public void attach(Spannable userAnswer, Spannable correctAnswer) {
        almostAnswerTextView.setText(correctAnswer);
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
     * The reject button is outside FeedbackFinishButtonView, so callers reach it through this
     * concrete type.
     */
    public TextView getRejectIncorrectButton() {
        return rejectButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated children, since every field is read from this lookup
        // and nowhere else.
        userAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_userAnswerTextView, TextView.class);
        almostAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_contentAnswerTextView, TextView.class);
        finishButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_finishTextView, TextView.class);
        rejectButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_rejectTextView, TextView.class);
        feedbackButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_sendFeedbackTextView, TextView.class);
    }
}
