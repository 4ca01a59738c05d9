/*
 * Callbacks from the checkpoint views to their controller: answer decisions, submit and skip,
 * finishing, keyboard help, typing, feedback and input focus.
 */
package co.syvizo.modules.checkpoints.views;

public interface CheckpointCallback {
    void onAnswerIncorrectClicked();
    void onAnswerCorrectClicked();
    void onFinishClicked();
    void onDoAnotherClicked();
    void onSubmitAnswer(String answer);
    void onUserSkip();
    void onKeyboardBtnClicked();
    void onUserStartsTyping();
    void onFeedbackClicked();
    void onFocusInput();
}
