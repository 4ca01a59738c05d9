/*
 * Shows the success result screen: one text with the user's answer, plus finish and feedback
 * buttons. Views are cached in onFinishInflate, so attach and the getters need the layout to be
 * inflated from XML first.
 */
package co.syvizo.m.keyboardgame.views.results;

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        userInputTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_correct_userAnswerTextView, TextView.class);
        finishButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_correct_finishButton, TextView.class);
        feedbackButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_correct_sendFeedbackButton, TextView.class);

    }

    /**
     * Takes a plain String, unlike the almost, incorrect and inconclusive screens, so no styling
     * spans reach this text.
     */
    public void attach(String userInput) {
        userInputTextView.setText(userInput);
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
