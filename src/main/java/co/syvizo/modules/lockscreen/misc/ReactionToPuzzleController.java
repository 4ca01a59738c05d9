package co.syvizo.modules.lockscreen.misc;

/**
 * TODO: This class is all about counters: Skips and puzzle lockscreen counter
 * We also need here the difference from old school release and new school:
 * If we have new school then we definietly want to handle our own sovereign puzzle counter ourself here.
 * UYB will no have to ask the LSS if it should display interstitials!
 *
 */
public class ReactionToPuzzleController {

    /**
     * @deprecated Uses the old logic
     */
    @Deprecated
    private void doLockscreenStuff_Debug() {

    }

    private void updatePreferences() {
    }

}
