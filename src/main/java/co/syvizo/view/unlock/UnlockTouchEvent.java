/*
 * Callbacks for an unlock touch starting, an unlock touch stopping and the skip shortcut being
 * chosen.
 */
package co.syvizo.view.unlock;

public interface UnlockTouchEvent {
  public void onUnlockTouchStart();
  public void onUnlockTouchStops();
  public void onSkipShortcutChoosen();
}
