/*
 * Lays out one checkpoint: the exercise text above a CheckpointInputContentView whose input box
 * and feedback view it switches between. attachNewItem puts the view into input mode for a new
 * item. The three show*Feedback methods hide the input, flatten the card and fill the feedback
 * view. Click listeners passed to the setters are stored and handed on to the feedback view, and
 * handed on again each time feedback is shown. The child references are only bound in
 * onFinishInflate, so this view must come from an XML layout that contains the expected children.
 */
package co.syvizo.m.checkpoints.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointViewDataItem;

public class CheckpointView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointView.class, true);
    /**
     * Exercises longer than this many characters are drawn with the smaller question font.
     */
    private static final int QUESTION_CHAR_LIMIT = 15;

    private TextView exerciseTextView;
    private CheckpointInputContentView checkpointPuzzleContent;

    private CheckpointFeedbackView feedbackContainer;
    private CheckpointInputBoxView inputBoxView;

    /**
     * Kept so each show*Feedback call can attach the current listeners again. The setters also
     * pass them to the feedback view right away.
     */
    private View.OnClickListener onUserSelectedCorrectClickListener;
    private View.OnClickListener onUserSelectedIncorrectClickListener;
    private View.OnClickListener onFeedbackFinishedClickListener;
    private View.OnClickListener onSendFeedbackClickedListener;

    public CheckpointView(Context context) {
        super(context);
    }

    public CheckpointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckpointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * None of the constructors bind the children. All other methods rely on these fields, so they
     * work only after inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        exerciseTextView = (TextView) findViewById(R.id.view_puzzle_view_group_checkpointExerciseTextView);
        checkpointPuzzleContent = (CheckpointInputContentView)  findViewById(R.id.view_puzzle_view_group_checkpointPuzzleContent);
        feedbackContainer = checkpointPuzzleContent.getFeedbackContainer();
        inputBoxView = checkpointPuzzleContent.getInputBoxView();
    }

    public void attachNewItem(CheckpointViewDataItem item) {

        // Switches back to input mode and raises the card again, undoing the zero elevation that
        // the feedback methods set.
        feedbackContainer.setVisibility(GONE);
        inputBoxView.setVisibility(VISIBLE);
        checkpointPuzzleContent.setCardElevation(getResources().getDimensionPixelSize(R.dimen.v4_2dp));
        inputBoxView.setCheckpointItem(item);
        String exercise = item.getExercise();

        if(exerciseTextView != null) {
            // Length is taken before HTML is removed, so markup counts toward the limit. A
            // 16-character exercise gets the minimum font size; a shorter one keeps whatever size
            // the view already has.
            if(exercise.length() > QUESTION_CHAR_LIMIT) {
                // getDimension returns pixels
                exerciseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_question_min));
            }

            exerciseTextView.setText(HtmlUtils.removeHtml(exercise));
        }   else {
            LOG.e("exerciseTextView is null!");
        }
    }

    public void showCorrectFeedback(String userInput) {
        // Correct and incorrect feedback attach the finish and send-feedback listeners.
        checkpointPuzzleContent.setCardElevation(0);
        feedbackContainer.setVisibility(VISIBLE);
        inputBoxView.setVisibility(GONE);
        feedbackContainer.showCorrect(userInput);
        feedbackContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        feedbackContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
    }

    public void showIncorrectFeedback(String userInput, String correctAnswer) {
        checkpointPuzzleContent.setCardElevation(0);
        feedbackContainer.setVisibility(VISIBLE);
        inputBoxView.setVisibility(GONE);
        feedbackContainer.showIncorrect(userInput, correctAnswer);
        feedbackContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        feedbackContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
    }

    /**
     * Also passing the listener on right away covers feedback that is already showing when the
     * listener changes.
     */
    public void setOnFeedbackFinishedClickListener(OnClickListener onFeedbackFinishedClickListener) {
        this.onFeedbackFinishedClickListener = onFeedbackFinishedClickListener;
        feedbackContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
    }

    public void setOnSendFeedbackClickedListener(View.OnClickListener onSendFeedbackClickedListener) {
        this.onSendFeedbackClickedListener = onSendFeedbackClickedListener;
        feedbackContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
    }

    public void showInconclusiveFeedback(String userAnswer, String correctAnswer) {
        checkpointPuzzleContent.setCardElevation(0);
        feedbackContainer.setVisibility(VISIBLE);
        inputBoxView.setVisibility(GONE);
        // Inconclusive feedback attaches the listeners for the user's own correct or incorrect
        // choice instead of the finish and send-feedback ones.
        feedbackContainer.showInconclusive(userAnswer, correctAnswer);
        feedbackContainer.setOnAnswerCorrectClickListener(onUserSelectedCorrectClickListener);
        feedbackContainer.setOnAnswerIncorrectClickListener(onUserSelectedIncorrectClickListener);
    }

    public void setOnUserSelectedCorrectClickListener(OnClickListener onUserSelectedCorrectClickListener) {
        this.onUserSelectedCorrectClickListener = onUserSelectedCorrectClickListener;
        feedbackContainer.setOnAnswerCorrectClickListener(onUserSelectedCorrectClickListener);
    }

    public void setOnUserSelectedIncorrectClickListener(OnClickListener onUserSelectedIncorrectClickListener) {
        this.onUserSelectedIncorrectClickListener = onUserSelectedIncorrectClickListener;
        feedbackContainer.setOnAnswerIncorrectClickListener(onUserSelectedIncorrectClickListener);
    }

    public void setFeedbackFinishedButtonText(@StringRes int id) {
        feedbackContainer.setFinishButtonText(id);
    }

    public void setSkipButtonText(@StringRes int id) {
        inputBoxView.setSkipButtonText(id);
    }

    public void setInputListener(CheckpointInputBoxView.UserInputListener listener) {
        checkpointPuzzleContent.setInputListener(listener);
    }

    public void requestInputFocus() {
        checkpointPuzzleContent.requestInputFocus();
    }
}
