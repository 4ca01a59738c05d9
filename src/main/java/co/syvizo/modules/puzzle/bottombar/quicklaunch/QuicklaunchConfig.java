/*
 * Switch read by QuicklaunchControllerBase: only Enabled binds and shows the overlay.
 */
package co.syvizo.modules.puzzle.bottombar.quicklaunch;

public enum QuicklaunchConfig {

    Enabled,

    Disabled
}
