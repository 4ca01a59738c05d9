package co.syvizo.preferences;

import co.syvizo.activity.UYBPreferenceActivity;

/**
 * All {@link Preference}s that have special click actions should implement these methods.
 */
public interface IUYBPreferenceAction {
    void doStartOnClickAction(UYBPreferenceActivity activity);
    /**
     * Called only for actions that also implement IUYBPreferenceEntity.
     */
    void doStopAction();
}
