/*
 * Adapts an AndroidConnectable to the App2AppConnection interface used by the app2app code. The
 * caller supplies the connectable, as App2AppConfiguration does, and the adapter keeps it for its
 * whole lifetime.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication;

import co.syvizo.m.addons.impl.loading_screen.app2app.communication.android.AndroidConnectable;
import co.syvizo.m.addons.impl.loading_screen.app2app.communication.android.MessageTimeoutException;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;

class App2AppAndroidConnectionAdapter implements App2AppConnection {

    /**
     * The Parcelable-based transport that this adapter fronts for App2AppMessage callers.
     */
    private final AndroidConnectable connectable;

    App2AppAndroidConnectionAdapter(AndroidConnectable connectable) {
        this.connectable = connectable;
    }

    @Override
    public App2AppMessage send(App2AppMessage message, String receiverPackage, long timeout) throws MessageTimeoutException {
        return null;

    }

    @Override
    public App2AppMessage send(App2AppMessage message, String receiverPackage) throws MessageTimeoutException {
        return null;
    }

    @Override
    public void sendVolatile(App2AppMessage message, String receiverPackage) {
    }
}
