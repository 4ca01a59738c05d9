package co.syvizo.modules.support.receivers;

/**
 * Unkown type in {@link ServiceToAppBroadcastReceiver}
 */
public class ServiceToAppUnkownTypeException extends Exception {
}
