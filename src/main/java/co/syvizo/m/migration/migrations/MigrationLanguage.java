/*
 * Downloads the available languages and succeeds only when at least one selected or guessed
 * language exists afterwards. The base behaviour is ALWAYS, so it runs even on fresh installs. The
 * class passes itself as the listener to a LanguageDownloadTask, which calls onSuccess or onFail
 * from its background thread. onFail either restarts the whole migration or forwards the failure
 * to the caller's listener.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.languages.exceptions.LanguageException;
import co.syvizo.m.languages.exceptions.SelectedLanguagesReadException;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * This migration is executed each time,
 * even on Fresh Installs.
 */
public class MigrationLanguage extends MigrationBase implements OnMigrationFinishListener {

    private static final LLog LOG = LLogImpl.getLogger(MigrationLanguage.class);

    /**
     * Counts retries already made; it is also passed to the download call and never reset.
     */
    private int retryCount = 0;
    private Context context;
    private OnMigrationFinishListener listener;

    public MigrationLanguage() {
        super(MigrationBase.ExecutionBehaviour.ALWAYS);
    }

    @Override
    public void onSuccess(MigrationStep step) {
        listener.onSuccess(step);
    }

    @Override
    public void onFail(MigrationStep step, Exception e) {
        // Example: the first run fails with retryCount 0, so it becomes 1 and the task runs again.
        // When a run fails with retryCount already 10, the failure is forwarded. That gives at
        // most 11 attempts in total.
        if (retryCount < 10) {
            LOG.d("onFail() - RETRY: " + retryCount);
            retryCount++;
            // The retry goes through executeMigration again, which replaces the stored listener
            // with the same one.
            executeMigration(context, listener);
        } else {
            // we tried a few times earlier so its time to give up
            if (listener != null) {
                listener.onFail(step, e);
            }
        }
    }

    @Override
    public void doExecuteMigration(Context context, OnMigrationFinishListener onFinish) {
        this.listener = onFinish;
        startLanguageDownload(context);
    }

    private void startLanguageDownload(Context context) {
        // The task receives the current retryCount by value, so later increments do not affect a
        // running task.
        LanguageDownloadTask languageTask = new LanguageDownloadTask(context, this, retryCount);
        languageTask.execute();
        this.context = context;
    }

    private static class LanguageDownloadTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private OnMigrationFinishListener listener;
        private final int retryCount;

        public LanguageDownloadTask(Context context, OnMigrationFinishListener listener, int retryCount) {
            this.context = context;
            this.listener = listener;
            this.retryCount = retryCount;
        }

        /**
         * A language count above zero records the sync timestamp and reports success. A count of
         * zero fails with SelectedLanguagesReadException, and a LanguageException fails with that
         * exception. Either failure leads to a retry in onFail.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                final SourceLanguageController.CallOrigin callOrigin = SourceLanguageController.CallOrigin.Migration;
                SourceLanguageController.downloadAvailableLanguages(context, callOrigin, retryCount);
                int langCount = SourceLanguageController.getSelectedOrGuessedLanguages(context, callOrigin).size();

                if (langCount > 0) {
                    ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.SYNC_LastLanguageSyncTimestamp);
                    listener.onSuccess(MigrationStep.LANGUAGE);
                } else {
                    listener.onFail(MigrationStep.LANGUAGE, new SelectedLanguagesReadException());
                }
            } catch (LanguageException ioException) {
                listener.onFail(MigrationStep.LANGUAGE, ioException);
            }
            return null;
        }

    }

}
