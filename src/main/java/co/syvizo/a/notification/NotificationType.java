/*
 * Kinds of notification that a ShowNotificationReceiver intent extra can request.
 */
package co.syvizo.a.notification;

public enum NotificationType {

    RateUs,
    ShareApp;

}
