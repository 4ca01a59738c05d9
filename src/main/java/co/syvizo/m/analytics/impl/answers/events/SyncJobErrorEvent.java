/*
 * Answers event named SyncJobErrorEvent whose Exception attribute holds the given message text.
 */
package co.syvizo.m.analytics.impl.answers.events;

public class SyncJobErrorEvent extends FabricEventBase {
    public SyncJobErrorEvent(String message) {
        super("SyncJobErrorEvent");
        putCustomAttribute("Exception", message);
    }
}
