/*
 * Shows a result screen that sets the user's answer beside the expected answer and offers finish,
 * feedback and reject buttons. Child views are looked up once in onFinishInflate, after the layout
 * has been inflated. Before that the fields are null, so attach and the getters only work on an
 * inflated instance. Callers fill both texts through attach and set their own click listeners on
 * the buttons they get back.
 */
package co.syvizo.m.keyboardgame.views.results;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class KeyboardGameResultAlmostView extends LinearLayout implements FeedbackFinishButtonView {

    private TextView userAnswerTextView;
    private TextView almostAnswerTextView;
    private TextView rejectButton;
    private TextView finishButton;
    private TextView feedbackButton;

    public KeyboardGameResultAlmostView(Context context) {
        super(context);
    }

    public KeyboardGameResultAlmostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameResultAlmostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        userAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_userAnswerTextView, TextView.class);
        almostAnswerTextView = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_contentAnswerTextView, TextView.class);
        finishButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_finishTextView, TextView.class);
        rejectButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_rejectTextView, TextView.class);
        feedbackButton = ViewGetterUtils.findView(this, R.id.keyboard_game_result_almost_sendFeedbackTextView, TextView.class);
    }

    /**
     * Both texts are set as Spannable, so any spans the caller applied stay visible; the order of
     * the two setText calls does not matter.
     */
    public void attach(Spannable userInput, Spannable correctAnswer) {
        almostAnswerTextView.setText(correctAnswer);
        userAnswerTextView.setText(userInput);

    }

    /**
     * This view sets no listeners itself; the caller attaches its own handling to the returned
     * button.
     */
    public TextView getRejectIncorrectButton() {
        return rejectButton;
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
