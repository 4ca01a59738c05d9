/*
 * Immutable holder for a single flag saying whether the bottom bar should show.
 */
package co.syvizo.modules.puzzle.bottombar.data;

public class BottomBarConfig {

    private final boolean shouldShow;

    public BottomBarConfig(boolean shouldShowIntent) {
        this.shouldShow = shouldShowIntent;
    }

    public boolean isShouldShow() {
        return shouldShow;
    }
}
