package co.syvizo.a.gcm.exceptions;

/**
 * We tried to get the GoogleCloudMessaging.getInstance()
 * and it returned null -> no gcm service present
 */
public class NoGcmServiceException extends Exception {
}
