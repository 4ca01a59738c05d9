/*
 * Lets the controller end the game, normally or on error, and open the keyboard.
 */
package co.syvizo.modules.checkpoints.views;

public interface CheckpointGameListener {
    void onGamerFinish();
    void forceShowKeyboard();
    void onGameFinishWhileError();
}
