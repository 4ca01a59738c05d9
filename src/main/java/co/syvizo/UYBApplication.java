package co.syvizo;

import android.app.Application;

import co.syvizo.m.application.init.AppStartManager;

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

    @Override
    public void onCreate()
    {
        super.onCreate();
        AppStartManager.startApp(this);
    }
}
