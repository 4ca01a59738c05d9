/*
 * Applies pending enable or disable changes for a list of app configs on a background thread, then
 * notifies an optional listener on the UI thread. Each config that does not need a companion is
 * flipped to the opposite of its current enabled state, and the task pauses briefly after each
 * flip. The listener is held weakly, so the task does not keep it alive.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * {@link android.os.AsyncTask}, which tries to apply all changes on all given {@link LoadingScreenAppConfig}s.
 */
public class ItemSaveTask extends AsyncTask<Void, Void, Void> {

    /**
     * Pause in milliseconds after each applied change; three flipped configs add about 300 ms in
     * total.
     */
    private static final int TIME_FOR_EACH_CHANGE = 100;

    /**
     * If the listener has been collected by the time the task finishes, no callback is made.
     */
    private final WeakReference<OnSaveFinishListener> listenerRef;
    private final List<LoadingScreenAppConfig> elementsWithChanges;

    private final static LLog LOG = LLogImpl.getLogger(ItemSaveTask.class, true);

    public ItemSaveTask(final List<LoadingScreenAppConfig> elementsWithChanges, @Nullable OnSaveFinishListener listener) {
        this.elementsWithChanges = elementsWithChanges;
        this.listenerRef = new WeakReference<OnSaveFinishListener>(listener);
    }

    private void waitForDeviceLauncher() {
        try {
            Thread.sleep(TIME_FOR_EACH_CHANGE);
        } catch (InterruptedException e) {
            // An interrupt is reported and the loop continues with the next config without waiting
            // out the rest of the pause.
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        LOG.v("ItemSaveTask.doInBackground");

        for(final LoadingScreenAppConfig element: elementsWithChanges) {
            // Configs that need a companion are skipped without any pause, so they add no time to
            // the loop.
            if (element.needsCompanion()) {
                LOG.w("No companion for app installed, skip: " + element);
                LOG.e("Missing screen.");
                continue;
            }

            boolean isChecked = element.isEnabled();

            // Flips the state: an enabled config is disabled and a disabled one is enabled. A
            // config with state X ends up requesting not X.
            if (isChecked) {
                element.disableAsync();
            } else {
                element.enableAsync();
            }

            waitForDeviceLauncher();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aBoolean) {
        // Runs on the UI thread and is called even when every element was skipped.
        OnSaveFinishListener listener = listenerRef.get();
        if (listener != null) {
            listener.onSaveFinished();
        }
    }

    public interface OnSaveFinishListener {
        void onSaveFinished();
    }

    public static class SaveResult {
        LoadingScreenAppConfig itemToSave;
        boolean result;
    }
}
