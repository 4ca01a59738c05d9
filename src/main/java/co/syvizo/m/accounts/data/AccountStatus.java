/*
 * Two states that record whether an account is registered.
 */
package co.syvizo.m.accounts.data;

public enum AccountStatus {
    REGISTERED,
    NOT_REGISTERED
}
