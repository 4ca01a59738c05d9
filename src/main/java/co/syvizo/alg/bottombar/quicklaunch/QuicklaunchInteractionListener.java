/*
 * Callbacks for user interaction with a quicklaunch image view: tap, fling, vertical movement with
 * its offset, release and activation, each receiving the view concerned.
 */
package co.syvizo.alg.bottombar.quicklaunch;

import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.alg.bottombar.view.QuicklaunchImageView;

public interface QuicklaunchInteractionListener {

    void onQuicklaunchTap(QuicklaunchImageView quicklaunchImageView);
    void onQuicklaunchFling(QuicklaunchImageView quicklaunchImageView, FlingEvent event);
    void onQuicklaunchMoving(QuicklaunchImageView quicklaunchImageView, float yDiff);
    void onQuicklaunchRelease(QuicklaunchImageView quicklaunchImageView);
    void onQuicklaunchActivated(QuicklaunchImageView quicklaunchImageView);
}
