package co.syvizo.preferences;

/**
 * Preference screen entries that start an action instead of holding a value. Each name is the
 * entry's key in the preference XML.
 */
public enum ACTIONS {
    ACTION_CONNECT_FACEBOOK,
    ACTION_ADD_ACCOUNT
}
