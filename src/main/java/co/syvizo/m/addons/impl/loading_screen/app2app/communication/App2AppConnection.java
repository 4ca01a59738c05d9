/*
 * Message-level contract for talking to another app's package. It has two send variants that
 * return an App2AppMessage and may throw MessageTimeoutException, one of them with an explicit
 * timeout. It also has sendVolatile, which returns nothing and declares no checked exception.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication;

import co.syvizo.m.addons.impl.loading_screen.app2app.communication.android.MessageTimeoutException;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;

public interface App2AppConnection {

    App2AppMessage send(App2AppMessage message, String receiverPackage, long timeout) throws MessageTimeoutException;
    App2AppMessage send(App2AppMessage message, String receiverPackage) throws MessageTimeoutException;

    void sendVolatile(App2AppMessage message, String receiverPackage);


}
