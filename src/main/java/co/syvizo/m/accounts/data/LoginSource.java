package co.syvizo.m.accounts.data;

/**
 * The dialog or action was started from...
 */
public enum LoginSource {

    /**
     * Each value names the screen or trigger that opened the login flow.
     */
    Auto,
    Bubbles,
    Install,
    Accounts,

}
