/*
 * Contract for a broadcast listener: register a message callback filtered by identity, then
 * unregister it again.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

public interface BroadcastReceivable {

    public void register(BroadcastMessageHandler callback, String identityFilter);

    public void unregister();

}
