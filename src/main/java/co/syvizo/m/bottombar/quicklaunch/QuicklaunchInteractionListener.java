/*
 * Callbacks a quicklaunch icon reports to its host: activation, a fling with its FlingEvent, drag
 * distance from the start, release and tap, each naming the QuicklaunchImageView involved.
 */
package co.syvizo.m.bottombar.quicklaunch;

import co.syvizo.m.bottombar.view.QuicklaunchImageView;
import co.syvizo.m.ui.events.FlingEvent;

public interface QuicklaunchInteractionListener
{
    public void onQuicklaunchActivated(QuicklaunchImageView view);
    public void onQuicklaunchFling(QuicklaunchImageView view, FlingEvent flingEvent);
    public void onQuicklaunchMoving(QuicklaunchImageView view, float distanceFromStart);
    public void onQuicklaunchRelease(QuicklaunchImageView view);
    public void onQuicklaunchTap(QuicklaunchImageView view);
}
