package co.syvizo.modules.accounts.data;

/**
 * Simple Enum to store the status of the current account
 * REGISTERED: User is logged in and registered
 * NOT_REGISTERED: User is logged in anonymously not registered
 */
public enum AccountStatus {

    /**
     * Only these two states exist, so anything not registered counts as anonymous.
     */
    REGISTERED,
    NOT_REGISTERED,
}
