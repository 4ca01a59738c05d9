/*
 * Saves a list of checked applications on a worker thread while a progress dialog covers the
 * activity, then closes that activity. onPreExecute shows the dialog on the UI thread,
 * doInBackground passes the list to LoadingScreenDataAccess, and onPostExecute dismisses the
 * dialog and finishes the activity, so execute() is meant to be called from the UI thread.
 */
package co.syvizo.modules.addons.impl.app.misc.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.LoadingScreenDataAccess;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.m.alg.misc.ActivityHelper;

import java.util.List;

public class LoadingScreenItemSaver extends AsyncTask<Void, Void, Void> {

    private final List<SemperApplicationInfo> items;
    private final Activity activity;
    private final LoadingScreenDataAccess loadingScreenDataAccess;

    private ProgressDialog progressDialog;

    public LoadingScreenItemSaver(List<SemperApplicationInfo> checkedItems, Activity activity) {
        this.items = checkedItems;
        this.activity = activity;
        // The data-access object is built here from the activity, so it already exists when
        // doInBackground runs.
        loadingScreenDataAccess = new LoadingScreenDataAccess(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        String message = activity.getResources().getString(R.string.s983_generating_shortcuts_dialog);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a worker thread, so no views are touched here.
        loadingScreenDataAccess.handleNewApplicationList(items);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // The dialog is dismissed and the activity finished only while the activity is not
            // reported as finished. Any exception from either call is logged and reported instead
            // of escaping on the UI thread.
            if (!ActivityHelper.isFinished(activity)) {
                progressDialog.dismiss();
                activity.finish();
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
