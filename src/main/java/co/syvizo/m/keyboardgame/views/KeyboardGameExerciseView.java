package co.syvizo.m.keyboardgame.views;

import co.syvizo.m.keyboardgame.data.KeyboardGameViewDataItem;

/**
 * Toplevel Interface for KeyboardGameExercise
 */
public interface KeyboardGameExerciseView {

    /**
     * Binds the given {@link KeyboardGameViewDataItem} to the Exercise
     * @param keyboardGameViewDataItem
     */
    void bind(KeyboardGameViewDataItem keyboardGameViewDataItem);
}
