/*
 * Loads every LoadingScreenAppConfig on a background thread and hands the list to a weakly held
 * listener on the UI thread. By default each loaded config is also initialised with the
 * application context before the list is delivered. enableInitialization can turn that off to get
 * the raw configs only.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * AsyncTask, which loads all {@link LoadingScreenAppConfig}s, while offering the possibility to call {@link LoadingScreenAppConfig#init(android.content.Context)}
 * first.
 */
public class LoadingScreenAppConfigsLoader extends AsyncTask<Void, Void, List<LoadingScreenAppConfig>> {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAppConfigsLoader.class, true);

    private final WeakReference<OnElementLoadFinishListener> listenerRef;
    private final Context context;
    /**
     * Read in doInBackground, so enableInitialization must be called before execute for a change
     * to take effect.
     */
    private boolean initElements = true;

    public LoadingScreenAppConfigsLoader(Context context, OnElementLoadFinishListener listener) {
        this.listenerRef = new WeakReference<OnElementLoadFinishListener>(listener);
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<LoadingScreenAppConfig> doInBackground(Void... params) {
        LOG.i("doInBackground");
        List<LoadingScreenAppConfig> elements = LoadingScreenAppConfig.loadAll(context);

        LOG.d("loaded " + elements.size() + " elements.");

        if (initElements) {
            LOG.d("Will init all " + elements.size() + " elements.");
            for (LoadingScreenAppConfig loaded : elements) {
                // Configs are initialised one after another on this single background thread, so
                // the delay grows with the number of configs.
                loaded.init(context);
            }
        } else {
            LOG.d("No init, just return loaded elements.");
        }

        LOG.i("doInBackground end");
        return elements;
    }

    public LoadingScreenAppConfigsLoader enableInitialization(boolean enable) {
        this.initElements = enable;
        // Returns this so the call can be chained between the constructor and execute.
        return this;
    }

    @Override
    protected void onPostExecute(List<LoadingScreenAppConfig> aVoid) {
        OnElementLoadFinishListener listener = listenerRef.get();
        if (listener != null) {
            // The list is passed on as loadAll returned it, including when it is empty.
            listener.onLoadFinished(aVoid);
        }
    }

    public interface OnElementLoadFinishListener {
        void onLoadFinished(List<LoadingScreenAppConfig> loadedApps);
    }
}
