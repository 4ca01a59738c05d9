/*
 * Adds nothing to AbstractActivity beyond giving its slider open and close hooks empty bodies.
 */
package co.syvizo.activity;

import co.syvizo.view.SlidingPanel;

public class LockScreenActivityWithLauncher extends AbstractActivity {

    @Override
    protected void openSliders() {
    }

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
    }

}
