/*
 * Runs init on one app config on a background thread and passes the initialised config to a
 * listener on the UI thread. Both the config and the listener are held weakly and the context is
 * reduced to the application context. If either weak reference has been cleared by the time it is
 * needed, the task does nothing further.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;

import java.lang.ref.WeakReference;

/**
 * AsyncTask, which is a wrapper around {@link LoadingScreenAppConfig#init(android.content.Context)}.
 */
public class LoadingScreenAppConfigInitializer extends AsyncTask<Void, Void, LoadingScreenAppConfig> {

    private final WeakReference<OnSingleElementLoadFinishListener> listenerRef;
    private final WeakReference<LoadingScreenAppConfig> appRef;
    private final Context context;

    public LoadingScreenAppConfigInitializer(Context context, LoadingScreenAppConfig app, OnSingleElementLoadFinishListener listener) {
        // The application context keeps the task from holding an activity alive.
        this.context = context.getApplicationContext();
        this.appRef = new WeakReference<LoadingScreenAppConfig>(app);
        this.listenerRef = new WeakReference<OnSingleElementLoadFinishListener>(listener);
    }

    @Override
    protected LoadingScreenAppConfig doInBackground(Void... params) {
        LoadingScreenAppConfig app = appRef.get();

        // If the config was collected before the task ran, no init happens and null flows to
        // onPostExecute.
        if (app != null) {
            app.init(context);
        }

        return app;
    }

    @Override
    protected void onPostExecute(LoadingScreenAppConfig aVoid) {
        OnSingleElementLoadFinishListener listener = listenerRef.get();

        // A null result, from a collected config, suppresses the callback just like a collected
        // listener does.
        if (listener != null && aVoid != null) {
            listener.onAppInitFinish(aVoid);
        }
    }

    public interface OnSingleElementLoadFinishListener {
        void onAppInitFinish(LoadingScreenAppConfig loadedApp);
    }
}
