package co.syvizo.modules.synchronization.exceptions;

/**
 * Exception to indicate a sync fail due to a late anonymous register.
 */
public class LateAnonRegInSyncFailException extends Exception {
}
