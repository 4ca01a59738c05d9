/*
 * Declares a view contract that binds a KeyboardItem for display.
 */
package co.syvizo.m.practice.types.keyboard.views;

import co.syvizo.m.practice.types.keyboard.data.KeyboardItem;

public interface KeyboardExerciseView {
    void bind(KeyboardItem keyboardItem);
}
