package co.syvizo.modules.analytics.exceptions;

/**
 * The Tracking Module is not in a consistent state
 */
public class UpgradeEventTrackingException extends Exception {
}
