package co.syvizo.preferences;

/**
 * All {@link Preference}s that are backed by an app preference should implement these methods.
 */
public interface IUYBPreferenceEntity {
    void initPreference();
    /**
     * The result becomes the change listener's result; false rejects the value.
     */
    boolean updatePreference(Object newValue);
    void updateSummary(Object newValue);
}
