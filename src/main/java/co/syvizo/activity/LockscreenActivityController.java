/*
 * Declares the calls a lockscreen activity exposes: solve-event handling, game-time reset, a
 * target-time dialog, its activity and home-button finishing.
 */
package co.syvizo.activity;

public interface LockscreenActivityController {

    public abstract void handleSolveEvents();

    public abstract void resetGameTime();

    public abstract void showAdjustTargetTimeDialog(boolean toast, boolean exitOnCancel);

    public abstract AbstractActivity getActivity();

	void setFinishOnHomeButtonPress(boolean result);

}
