/*
 * Pairs each tutorial kind with its two preference keys: the flag that marks the tutorial as shown
 * and the counter that holds the index of the next step to show.
 */
package co.syvizo.view.tutorial;

import co.syvizo.m.preferences.APP_PREFERENCE;

public enum TutorialLockscreenPreference {

    VOCABULARY_PREFERENCES(APP_PREFERENCE.TUTORIAL_VOCABULARY_SHOWN, APP_PREFERENCE.TUTORIAL_VOCABULARY_STEP),
    MATH_PREFERENCES(APP_PREFERENCE.TUTORIAL_MATH_SHOWN, APP_PREFERENCE.TUTORIAL_MATH_STEP),
    LOCKSCREEN_PREFERENCE(APP_PREFERENCE.TUTORIAL_LOCKSCREEN_SHOWN, APP_PREFERENCE.TUTORIAL_LOCKSCREEN_STEP),

    ;

    private APP_PREFERENCE shown;
    /**
     * Holds the step counter key that TutorialLockscreenStepImp reads as the starting step and
     * later sets to that step plus one.
     */
    private APP_PREFERENCE count;

    TutorialLockscreenPreference(APP_PREFERENCE shown, APP_PREFERENCE count) {
        this.shown = shown;
        this.count = count;
    }

    public APP_PREFERENCE getCount() {
        return count;
    }

    public APP_PREFERENCE getShown() {
        return shown;
    }
}
