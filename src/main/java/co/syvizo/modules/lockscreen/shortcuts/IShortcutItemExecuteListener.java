package co.syvizo.modules.lockscreen.shortcuts;

import co.syvizo.m.alg.shortcuts.ShortcutStartActivityIntentWrapper;

/**
 * As soon as the action of an item in the end part of the shortcut implementation
 * was executed successfully and the user pressed therfore the back button,
 * the listener should be notified.
 * <p/>
 * That means, if the listener is great, then he will immediately dismiss the lock screen,
 * and the normal home will be back.
 * <p/>
 * If the action was failed (e.g. flashlight disabled) then the On back
 * cycle will be triggered and UYB behaves like the key was never there.
 * <p/>
 * The lockscreen will not be dismissed.
 */
public interface IShortcutItemExecuteListener {

    /**
     * @param shortcutIntentWrapper The implementation which was executed
     * @param puzzleTag             The tag of the puzzle
     */
    void shortcutPostExecute(ShortcutStartActivityIntentWrapper shortcutIntentWrapper, String puzzleTag);


    // TODO: Introduce post execution into the host UYB App
    // TODO: If UYB App wants, he will call execute(...) on the handler (ShortcutExecutor@Pivot)
}
