/*
 * Result panel for a correct answer: it shows the user's input and offers finish and feedback
 * buttons, found once inflation completes.
 */
package co.syvizo.m.practice.types.keyboard.views.results;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class KeyboardGameResultCorrectView extends FrameLayout implements FeedbackFinishButtonView {

    private TextView userInputTextView;
    private TextView finishButton;
    private TextView feedbackButton;

    public KeyboardGameResultCorrectView(Context context) {
        super(context);
    }

    public KeyboardGameResultCorrectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameResultCorrectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a String rather than a Spannable, so no span styling reaches the text view. This
     * requires onFinishInflate to have set userInputTextView.
     */
    public void attach(String userAnswer) {
        userInputTextView.setText(userAnswer);
    }

    @Override
    public TextView getFeedbackButton() {
        return feedbackButton;
    }

    @Override
    public TextView getFinishButton() {
        return finishButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The finish and feedback lookups back the FeedbackFinishButtonView getters, which return
        // null before inflation.
        userInputTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_correct_userAnswerTextView, TextView.class);
        finishButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_correct_finishButton, TextView.class);
        feedbackButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_correct_sendFeedbackButton, TextView.class);
    }
}
