/*
 * Loads the list of launchable apps off the UI thread while a progress dialog is shown. First it
 * brings app shortcuts up to date, then it hands the sorted list to a listener. The AsyncTask
 * lifecycle sets the order: onPreExecute shows the dialog, and doInBackground creates the data
 * access, runs the shortcut updates and then reads the app list. onPostExecute dismisses the
 * dialog and delivers the result. The dialog and the update list are fields so that these separate
 * callbacks can share them.
 */
package co.syvizo.modules.addons.impl.app.misc;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutUpdater;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class ApplicationListLoaderTask extends AsyncTask<Void, Void, List<SemperApplicationInfo>> {

    private static final LLog LOG = LLogImpl.getLogger(ApplicationListLoaderTask.class);

    private final Context context;
    private final int dialogMessageResId;
    /**
     * Held weakly, so the caller must keep its own strong reference to the listener. Otherwise it
     * may be collected and the result silently dropped.
     */
    private WeakReference<OnApplicationLoadedListener> listener;
    private ProgressDialog progressDialog;
    private LoadingScreenDataAccess loadingScreenDataAccess;
    private List<ShortcutUpdater.Update> updates;

    public ApplicationListLoaderTask(Context context, int dialogMessageResId) {
        this.context = context;
        this.dialogMessageResId = dialogMessageResId;
    }

    public void setOnApplicationLoadedListener(OnApplicationLoadedListener listener) {
        this.listener = new WeakReference<OnApplicationLoadedListener>(listener);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread, so the context must be one that can host a dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(dialogMessageResId));
        progressDialog.show();
    }


    @Override
    protected List<SemperApplicationInfo> doInBackground(Void... params) {
        loadingScreenDataAccess = new LoadingScreenDataAccess(context);
        // Shortcut updates happen before the list is read, so the apps returned already reflect
        // any fixed shortcuts.
        updateUninstalledAppsInForehand();
        return loadingScreenDataAccess.getApplicationInfos();
    }

    private void updateUninstalledAppsInForehand() {
        // Kept in a field so onPostExecute can see the updates checked on the background thread.
        updates = ShortcutUpdater.needsUpdate(context);

        boolean hasAnyUpdate = false;
        for (ShortcutUpdater.Update update : updates)
        {
            // One entry that is not UP_TO_DATE is enough to trigger the update, so the loop stops
            // at the first one.
            if (false == update.getType().equals(ShortcutUpdater.UpdateStatus.UP_TO_DATE))
            {
                hasAnyUpdate = true;
                break;
            }
        }

        if (false == updates.isEmpty() && hasAnyUpdate)
        {
            // The logged names cover every checked app, including those already up to date.
            LOG.i("Need to update shortcuts of following apps: " + getUpdateListAsString(updates));
            ShortcutUpdater updater = new ShortcutUpdater(context);
            updater.update(updates);
        }
    }


    @Override
    protected void onPostExecute(List<SemperApplicationInfo> list) {
        // Dismissed before the listener runs, so the callback never sees the dialog still open.
        progressDialog.dismiss();

        if (updates != null && ! updates.isEmpty()) {
        }

        // No listener may have been set, or it may already have been collected. Either way the
        // list is dropped.
        if (listener != null) {
            OnApplicationLoadedListener applicationLoadedListener = listener.get();
            if (applicationLoadedListener != null) {
                applicationLoadedListener.onAppsLoaded(list);
            }
        }
    }

    public static interface OnApplicationLoadedListener {
        public void onAppsLoaded(List<SemperApplicationInfo> applicationInfos);
    }

    /**
     * Joins the app names with a comma separator and no trailing comma. For example, apps A, B and
     * C give "A, B, C", and an empty list gives "".
     */
    private String getUpdateListAsString(List<ShortcutUpdater.Update> updates) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < updates.size(); i++) {
            builder.append(updates.get(i).getApp().getAppName());

            if (i + 1 < updates.size()) {
                builder.append(", ");
            }
        }

        return builder.toString();
    }
}
