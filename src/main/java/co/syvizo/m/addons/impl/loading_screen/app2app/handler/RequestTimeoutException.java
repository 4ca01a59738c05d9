/*
 * A checked exception for a request that got no reply in time; its message holds the wait time in
 * milliseconds and the message that was sent.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;

public class RequestTimeoutException extends Exception {
    public RequestTimeoutException(App2AppMessage message, long waitTime) {
        super("Request timeout occured after: " + waitTime + "ms for: " + message);
    }
}
