/*
 * Fetches the variant's displayable elements on a background thread and delivers them to a
 * listener on the main thread. The listener is held by a weak reference, so if it has been
 * collected by the time loading ends, the result is dropped without a callback.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.os.AsyncTask;

import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class UiElementLoader extends AsyncTask<Void, Void, List<LoadingScreenUiDisplayable>> {

    private static final LLog LOG = LLogImpl.getLogger(UiElementLoader.class, true);

    private final LoadingScreenVariant variant;
    private final WeakReference<OnElementLoadFinishListener> listenerRef;

    public UiElementLoader(LoadingScreenVariant variant, OnElementLoadFinishListener listener) {
        this.variant = variant;
        this.listenerRef = new WeakReference<OnElementLoadFinishListener>(listener);
    }

    @Override
    protected List<LoadingScreenUiDisplayable> doInBackground(Void... params) {
        LOG.v("UiElementLoader.doInBackground");
        return variant.getElementsForUi();
    }

    @Override
    protected void onPostExecute(List<LoadingScreenUiDisplayable> result) {
        // The result is passed through exactly as the variant returned it, including null or an
        // empty list.
        OnElementLoadFinishListener listener = listenerRef.get();
        if (listener != null) {
            listener.onLoadFinished(result);
        }
    }

    public static interface OnElementLoadFinishListener {
        public void onLoadFinished(List<LoadingScreenUiDisplayable> shortcutsForUiList);
    }
}
