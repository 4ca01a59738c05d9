/*
 * Android component kinds that decide how a rescheduled intent gets restarted.
 */
package co.syvizo;

public enum ComponentType
{
    Activity,
    BroadcastReceiver,
    Service,
    IntentService
}
