/*
 * Factory for App2AppConnection: it obtains an AndroidConnectable from CommunicationConfiguration
 * and wraps it in App2AppAndroidConnectionAdapter, returning a new connection on each call.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication;

import co.syvizo.m.addons.impl.loading_screen.app2app.communication.android.AndroidConnectable;
import co.syvizo.m.addons.impl.loading_screen.app2app.communication.android.CommunicationConfiguration;

public class App2AppConfiguration {

    public static App2AppConnection getConnection() {
        AndroidConnectable android = CommunicationConfiguration.getAndroidConnectable(null);
        return new App2AppAndroidConnectionAdapter(android);
    }

}
