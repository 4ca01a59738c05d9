/*
 * Kinds of notification that ShowNotificationReceiver can show, passed as a serializable intent
 * extra.
 */
package co.syvizo.m.notification;

public enum NotificationAlarmDepending
{
    RateUs,
    ShareApp,
}
