/*
 * Builds the keyboard exercise screen by gathering its child views once inflation finishes. For
 * each item it binds the item to the active exercise view, the input box and the speaker button.
 * After an answer is judged it swaps the input box for a result panel. Click listeners are kept in
 * fields and handed to the result container when set, then handed over again by most result
 * methods. onFinishInflate must run before most other methods, because they use the views it looks
 * up.
 */
package co.syvizo.m.practice.types.keyboard.views;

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
import co.syvizo.m.practice.types.keyboard.data.KeyboardItem;
import co.syvizo.m.practice.types.typein.ListenAndTypeExerciseView;

public class KeyboardLayout extends CoordinatorLayout {

    private static final LLog LOG = LLogImpl.getLogger(KeyboardLayout.class, true);
    private KeyboardGameInputContentView inputContent;
    private KeyboardGameInputBoxView inputBoxView;
    private KeyboardGameResultView resultContainer;
    private KeyboardGameSpeakerButton speakerButton;
    private KeyboardTextExerciseView textExerciseView;
    private ListenAndTypeExerciseView soundWaveExerciseView;
    /**
     * Points at whichever of textExerciseView or soundWaveExerciseView is visible. Inflation
     * starts it on the text view, and attachNewItem binds through it, so switching modes changes
     * which view receives items.
     */
    private KeyboardExerciseView exerciseView;
    /**
     * Null until attachNewItem runs. It is kept so that showAsSoundWaveExercise and
     * showAsTextExercise can rebind the same item to the newly visible view.
     */
    private KeyboardItem currentItem;

    /**
     * These listeners are stored so the show*Result methods can apply them again to
     * resultContainer each time a result appears. The reject-incorrect listener reaches the
     * container only that way.
     */
    private OnClickListener onSendFeedbackClickedListener;
    private OnClickListener onFeedbackFinishedClickListener;
    private OnClickListener onUserSelectedIncorrectClickListener;
    private OnClickListener onUserSelectedRejectIncorrectClickListener;
    private OnClickListener onUserSelectedCorrectClickListener;

    public KeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets the screen for a new item: any shown result is dismissed and the input box made
     * visible before binding. The item must be non-null, because the exercise view and the TTS
     * arguments read from it.
     */
    public void attachNewItem(KeyboardItem currentItem) {
        this.currentItem = currentItem;
        this.resultContainer.dismiss();
        inputBoxView.setVisibility(VISIBLE);
        inputBoxView.setCheckpointItem(currentItem);
        this.exerciseView.bind(currentItem);
        this.speakerButton.setArguments(currentItem.getTtsArguments());
    }

    public void focusInputBox() {
        this.inputContent.focusInputBox();
    }

    /**
     * Relabels the result's finish button to offer another round. forSingleRound gives it a
     * finishing label instead.
     */
    public void forMultipleRounds() {
        LOG.v("forMultipleRounds()");
        this.resultContainer.setFinishButtonText(R.string.s1052_checkpoint_feedback_do_another);
    }

    public void forSingleRound() {
        LOG.v("forSingleRound()");
        this.resultContainer.setFinishButtonText(R.string.s1156_checkpoints_finish);
    }

    public View getTTsButton() {
        return speakerButton;
    }

    public void hideTTsButton() {
        this.speakerButton.hide();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        soundWaveExerciseView = ViewGetterUtils.findView(this, R.id.keyboard_game_layout_soundWaveExercise, ListenAndTypeExerciseView.class);
        textExerciseView = ViewGetterUtils.findView(this, R.id.keyboard_game_layout_textExercise, KeyboardTextExerciseView.class);
        speakerButton = ViewGetterUtils.findView(this, R.id.keyboard_game_layout_ttsBtn, KeyboardGameSpeakerButton.class);
        inputContent = ViewGetterUtils.findView(this, R.id.keyboard_game_layout_inputContentView, KeyboardGameInputContentView.class);

        // Starts in text mode: the sound-wave view is hidden and exerciseView is aimed at the text
        // view until showAsSoundWaveExercise is called.
        soundWaveExerciseView.setVisibility(GONE);
        this.exerciseView = this.textExerciseView;

        resultContainer = inputContent.getResultView();
        inputBoxView = inputContent.getInputBoxView();
    }

    public void setInputListener(KeyboardGameInputBoxView.UserInputListener userInputListener) {
        this.inputContent.setInputListener(userInputListener);
    }

    /**
     * Stores the listener and applies it at once. The correct, almost and incorrect result methods
     * apply it again later.
     */
    public void setOnFeedbackFinishedClickListener(OnClickListener onFeedbackFinishedClickListener) {
        this.onFeedbackFinishedClickListener = onFeedbackFinishedClickListener;
        this.resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
    }

    public void setOnSendFeedbackClickedListener(OnClickListener onSendFeedbackClickedListener) {
        this.onSendFeedbackClickedListener = onSendFeedbackClickedListener;
        this.resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
    }

    public void setOnTtsClickListener(OnClickListener ttsClickListener) {
        this.speakerButton.setOnClickListener(ttsClickListener);
    }

    public void setOnUserSelectedCorrectClickListener(OnClickListener onUserSelectedCorrectClickListener) {
        this.onUserSelectedCorrectClickListener = onUserSelectedCorrectClickListener;
        this.resultContainer.setOnAnswerCorrectClickListener(onUserSelectedCorrectClickListener);
    }

    public void setOnUserSelectedIncorrectClickListener(OnClickListener onUserSelectedIncorrectClickListener) {
        this.onUserSelectedIncorrectClickListener = onUserSelectedIncorrectClickListener;
        this.resultContainer.setOnAnswerIncorrectClickListener(onUserSelectedIncorrectClickListener);
    }

    /**
     * Only stored here; showAlmostCorrectResult and showIncorrectResult hand it to the result
     * container.
     */
    public void setOnUserSelectedRejectIncorrectClickListener(OnClickListener onUserSelectedRejectIncorrectClickListener) {
        this.onUserSelectedRejectIncorrectClickListener = onUserSelectedRejectIncorrectClickListener;
    }

    public void setSkipButtonText(@StringRes int skipButtonText) {
        this.inputBoxView.setSkipButtonText(skipButtonText);
    }

    /**
     * Hides the input box, shows the near-miss result, then applies the finish, feedback and
     * reject listeners again. A listener never set is applied as null.
     */
    public void showAlmostCorrectResult(Spannable userAnswer, Spannable correctAnswer, boolean hideOnScreenKeyboard) {
        this.inputBoxView.setVisibility(GONE);
        this.resultContainer.showAlmostCorrect(userAnswer, correctAnswer, hideOnScreenKeyboard);
        this.resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        this.resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
        this.resultContainer.setRejectIncorrectClickListener(onUserSelectedRejectIncorrectClickListener);
    }

    /**
     * Swaps to the sound-wave view and rebinds the current item if one exists. Otherwise the next
     * attachNewItem binds to this view, because exerciseView now points at it.
     */
    public void showAsSoundWaveExercise() {
        textExerciseView.setVisibility(GONE);
        soundWaveExerciseView.setVisibility(VISIBLE);
        exerciseView = soundWaveExerciseView;
        if (currentItem != null) {
            this.exerciseView.bind(currentItem);
        }
    }

    public void showAsTextExercise() {
        this.soundWaveExerciseView.setVisibility(GONE);
        this.textExerciseView.setVisibility(VISIBLE);
        this.exerciseView = textExerciseView;
        if (currentItem != null) {
            this.exerciseView.bind(currentItem);
        }
    }

    /**
     * Takes a plain String and applies only the finish and feedback listeners again; no reject
     * listener is involved for a correct answer.
     */
    public void showCorrectResult(String userAnswer) {
        this.inputBoxView.setVisibility(GONE);
        this.resultContainer.showCorrect(userAnswer);
        this.resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        this.resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
    }

    /**
     * Applies the answer-correct and answer-incorrect listeners rather than finish and feedback,
     * so the user's choice decides the outcome.
     */
    public void showInconclusiveResult(Spannable userAnswer, Spannable correctAnswer) {
        this.inputBoxView.setVisibility(GONE);
        this.resultContainer.showInconclusive(userAnswer, correctAnswer);
        this.resultContainer.setOnAnswerCorrectClickListener(onUserSelectedCorrectClickListener);
        this.resultContainer.setOnAnswerIncorrectClickListener(onUserSelectedIncorrectClickListener);
    }

    public void showIncorrectResult(Spannable userAnswer, Spannable correctAnswer, boolean hideOnScreenKeyboard) {
        this.inputBoxView.setVisibility(GONE);
        this.resultContainer.showIncorrect(userAnswer, correctAnswer, hideOnScreenKeyboard);
        this.resultContainer.setFinishOnClickListener(onFeedbackFinishedClickListener);
        this.resultContainer.setFeedbackClickListener(onSendFeedbackClickedListener);
        this.resultContainer.setRejectIncorrectClickListener(onUserSelectedRejectIncorrectClickListener);
    }

    public void showTTsButton() {
        this.speakerButton.show();
    }
}
