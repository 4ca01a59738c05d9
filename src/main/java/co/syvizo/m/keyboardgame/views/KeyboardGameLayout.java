/*
 * Top-level screen for one keyboard game item. After inflation it looks up the exercise views, the
 * speaker button and the input content, and it takes the result view and input box from the input
 * content. attachNewItem shows the input box for a new item, and each show...Result method hides
 * the box and lets the result view show one outcome. Click listeners are kept in fields so each
 * show...Result call can re-attach them to the buttons of the result it has just shown.
 * showAsSoundWaveExercise and showAsTextExercise swap which exercise view is visible and receives
 * items.
 */
package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.keyboardgame.data.KeyboardGameViewDataItem;

public class KeyboardGameLayout extends CoordinatorLayout {
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameLayout.class, true);

    private KeyboardGameInputContentView inputContent;
    private KeyboardGameResultView resultContainer;
    private KeyboardGameInputBoxView inputBoxView;
    private KeyboardGameSpeakerButton speakerButton;
    private KeyboardGameTextExerciseView textExerciseView;
    private KeyboardGameSoundWaveExerciseView soundWaveExerciseView;
    /**
     * Points at whichever of textExerciseView or soundWaveExerciseView is currently visible, and
     * attachNewItem binds items to it.
     */
    private KeyboardGameExerciseView exerciseView;

    /**
     * Kept so the show...Result methods can re-apply them to result buttons collected later. Most
     * setters also apply them at once to any buttons the result view already holds.
     */
    private OnClickListener onFeedbackFinishedClickListener;
    private OnClickListener onSendFeedbackClickedListener;
    private OnClickListener onUserSelectedCorrectClickListener;
    private OnClickListener onUserSelectedIncorrectClickListener;
    private OnClickListener onUserSelectedRejectIncorrectClickListener;

    /**
     * Last item passed to attachNewItem, kept so that switching exercise views can bind the newly
     * shown view. It is null until the first item arrives.
     */
    private KeyboardGameViewDataItem currentItem;

    public KeyboardGameLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardGameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardGameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.soundWaveExerciseView = ViewGetterUtils.findView(
                this,
                R.id.keyboard_game_layout_soundWaveExercise,
                KeyboardGameSoundWaveExerciseView.class
        );

        this.textExerciseView = ViewGetterUtils.findView(
                this,
                R.id.keyboard_game_layout_textExercise,
                KeyboardGameTextExerciseView.class
        );

        this.speakerButton = ViewGetterUtils.findView(
                this,
                R.id.keyboard_game_layout_ttsBtn,
                KeyboardGameSpeakerButton.class
        );

        this.inputContent = ViewGetterUtils.findView(
                this,
                R.id.keyboard_game_layout_inputContentView,
                KeyboardGameInputContentView.class
        );

        // Default style
        soundWaveExerciseView.setVisibility(View.GONE);
        // The text exercise is the default. The sound-wave view starts hidden and is used only
        // after showAsSoundWaveExercise.
        exerciseView = textExerciseView;

        // These references rely on inputContent having found both views in its own
        // onFinishInflate; otherwise both fields here would be null.
        resultContainer = inputContent.getResultView();
        inputBoxView = inputContent.getInputBoxView();
    }

    /**
     * Hides any shown result, resets the input box for the item and binds it
     * to the exercise view and the speaker button.
     */
    public void attachNewItem(KeyboardGameViewDataItem item) {
        currentItem = item;

        // Dismissing the result and showing the input box returns the screen to the answer state.
        // setCheckpointItem also clears the previous text and greys out the OK button again.
        resultContainer.dismiss();
        inputBoxView.setVisibility(VISIBLE);
        inputBoxView.setCheckpointItem(item);
        // Binds to whichever exercise view is current, and a later showAs...Exercise call re-binds
        // currentItem to the other view.
        exerciseView.bind(item);
        speakerButton.setArguments(item.getTtsArguments());
    }

    /**
     * The result must be shown before the listeners are set, because the result view only sets
     * listeners on buttons it already holds. showCorrect collects the finish and feedback buttons
     * of the correct view.
     */
    public void showCorrectResult(String userInput) {
        inputBoxView.setVisibility(GONE);
        resultContainer.showCorrect(userInput);
        resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
    }

    /**
     * Also attaches the reject listener. wasUserDecided is passed through, and in that case the
     * result view hides the reject button.
     */
    public void showIncorrectResult(Spannable userInput, Spannable correctAnswer, boolean wasUserDecided) {
        inputBoxView.setVisibility(GONE);
        resultContainer.showIncorrect(userInput, correctAnswer, wasUserDecided);
        resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
        resultContainer.setRejectIncorrectClickListener(onUserSelectedRejectIncorrectClickListener);
    }

    /**
     * Same sequence as showIncorrectResult, using the almost-correct view.
     */
    public void showAlmostCorrectResult(Spannable userInput, Spannable correctAnswer, boolean wasUserDecided) {
        inputBoxView.setVisibility(GONE);
        resultContainer.showAlmostCorrect(userInput, correctAnswer, wasUserDecided);
        resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
        resultContainer.setRejectIncorrectClickListener(onUserSelectedRejectIncorrectClickListener);
    }

    /**
     * Only the correct and incorrect choice buttons are wired here, so the user's own verdict on
     * the answer is reported through onUserSelectedCorrectClickListener or
     * onUserSelectedIncorrectClickListener.
     */
    public void showInconclusiveResult(Spannable userAnswer, Spannable correctAnswer) {
        inputBoxView.setVisibility(GONE);
        resultContainer.showInconclusive(userAnswer, correctAnswer);
        resultContainer.setOnAnswerCorrectClickListener(onUserSelectedCorrectClickListener);
        resultContainer.setOnAnswerIncorrectClickListener(onUserSelectedIncorrectClickListener);
    }

    /**
     * Stores the listener for later results and applies it at once. The result view ignores it
     * while it holds no matching button, for example before any result has been shown.
     */
    public void setOnFeedbackFinishedClickListener(OnClickListener onFeedbackFinishedClickListener) {
        this.onFeedbackFinishedClickListener = onFeedbackFinishedClickListener;
        resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
    }

    public void setOnSendFeedbackClickedListener(OnClickListener onSendFeedbackClickedListener) {
        this.onSendFeedbackClickedListener = onSendFeedbackClickedListener;
        resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
    }

    public void setOnUserSelectedCorrectClickListener(OnClickListener onUserSelectedCorrectClickListener) {
        this.onUserSelectedCorrectClickListener = onUserSelectedCorrectClickListener;
        resultContainer.setOnAnswerCorrectClickListener(onUserSelectedCorrectClickListener);
    }

    public void setOnUserSelectedIncorrectClickListener(OnClickListener onUserSelectedIncorrectClickListener) {
        this.onUserSelectedIncorrectClickListener = onUserSelectedIncorrectClickListener;
        resultContainer.setOnAnswerIncorrectClickListener(onUserSelectedIncorrectClickListener);
    }

    public void setOnTtsClickListener(OnClickListener ttsOnClick) {
        speakerButton.setOnClickListener(ttsOnClick);
    }

    public void setSkipButtonText(@StringRes int resId) {
        inputBoxView.setSkipButtonText(resId);
    }

    public void setInputListener(KeyboardGameInputBoxView.UserInputListener listener) {
        inputContent.setInputListener(listener);
    }

    public void focusInputBox() {
        inputContent.focusInputBox();
    }

    /**
     * Unlike the other listener setters, this one only stores the listener. It takes effect at the
     * next showIncorrectResult or showAlmostCorrectResult.
     */
    public void setOnUserSelectedRejectIncorrectClickListener(OnClickListener onUserSelectedRejectIncorrectClickListener) {
        this.onUserSelectedRejectIncorrectClickListener = onUserSelectedRejectIncorrectClickListener;
    }

    /**
     * The result view remembers this text and applies it to every finish button it collects later,
     * so this may be called before any result is shown.
     */
    public void forSingleRound() {
        resultContainer.setFinishButtonText(R.string.s1156_checkpoints_finish);
    }

    public void forMultipleRounds() {
        resultContainer.setFinishButtonText(R.string.s1052_checkpoint_feedback_do_another);
    }

    /**
     * Re-binds the current item, if any, so the newly visible view shows the same item without
     * waiting for attachNewItem.
     */
    public void showAsSoundWaveExercise() {
        textExerciseView.setVisibility(GONE);

        soundWaveExerciseView.setVisibility(VISIBLE);
        exerciseView = soundWaveExerciseView;

        if (currentItem != null) {
            exerciseView.bind(currentItem);
        }
    }

    public void showAsTextExercise() {
        soundWaveExerciseView.setVisibility(GONE);

        textExerciseView.setVisibility(VISIBLE);
        exerciseView = textExerciseView;

        if (currentItem != null) {
            exerciseView.bind(currentItem);
        }
    }

    public View getTTsButton() {
        return speakerButton;
    }

    public void hideTTsButton() {
        speakerButton.hide();
    }

    public void showTTsButton() {
        speakerButton.show();
    }
}
