package co.syvizo;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import co.syvizo.m.application.init.AppStartManager;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * The application: keeps its instance for the components and starts the app.
 */
public class UYBApplication extends Application
{
    private static UYBApplication instance;

    public UYBApplication()
    {
        // Set before any component is built, so every component can reach the application.
        instance = this;
    }

    public static UYBApplication get()
    {
        return instance;
    }

    /**
     * Whether the device has a network connection now.
     */
    public boolean isConnected()
    {
        return UybNetworkState.isConnected(this);
    }

    /**
     * How long ago the app was first started, in milliseconds.
     */
    public static long appLifetime()
    {
        return ProxyPreferences.getAppLifetimeMillis();
    }

    /**
     * A dialog telling that the device has no network connection; the caller shows it.
     */
    public static AlertDialog createMissingConnectionDialog(Context context)
    {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.connection_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        AppStartManager.startApp(this);
    }
}
