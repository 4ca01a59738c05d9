/*
 * Downloads the available languages on a background task, as the LANGUAGE migration step. The
 * instance acts as its own task's listener: success is forwarded to the caller's listener. A
 * failure re-runs executeMigration until five retries are used, and is then forwarded. The task
 * succeeds only when at least one selected or guessed language exists after the download, and all
 * callbacks arrive on the background thread.
 */
package co.syvizo.modules.migration.migrations;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.modules.languages.SourceLanguageController;
import co.syvizo.modules.languages.exceptions.LanguagesServerException;
import co.syvizo.modules.languages.exceptions.SelectedLanguagesReadException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.migration.MigrationStep;
import co.syvizo.modules.migration.OnMigrationFinishListener;

import java.io.IOException;

public class MigrationLanguage implements Migration, OnMigrationFinishListener {

    private static final LLog LOG = LLog.getLogger(MigrationLanguage.class);

    private OnMigrationFinishListener listener;
    private Context context;
    /**
     * Starts at zero and is shared by all retries, giving up to six download attempts.
     */
    private int retryCount;

    private void startLanguageDownload(Context context) {
        LanguageDownloadTask languageTask = new LanguageDownloadTask(context, this);
        languageTask.execute();
        // Retries in onFail read this field; the running task already got its context through the
        // constructor.
        this.context = context;
    }

    @Override
    public void executeMigration(Context context, OnMigrationFinishListener listener) {
        this.listener = listener;
        startLanguageDownload(context);
    }

    @Override
    public void onSuccess(MigrationStep step) {
        listener.onSuccess(step);
    }

    @Override
    public void onFail(MigrationStep step, Exception e) {
        if(retryCount < 5) {
            LOG.d("onFail() - RETRY: " + retryCount);
            ++retryCount;
            executeMigration(context, listener);
        } else if(listener != null) {
            listener.onFail(step, e);
        }
    }

    private static class LanguageDownloadTask extends AsyncTask<Void, Void, Void> {

        private static final LLog LOG = LLog.getLogger(LanguageDownloadTask.class);

        private Context context;
        private OnMigrationFinishListener listener;

        public LanguageDownloadTask(Context context, OnMigrationFinishListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... arg) {
            long startTime = System.currentTimeMillis();
            try {
                SourceLanguageController.downloadAvailableLanguages(context);

                // An empty language list counts as a failure, so it goes through the same retry
                // path as a download error.
                int langCount = SourceLanguageController.getSelectedOrGuessedLanguages(context).size();
                if(langCount > 0) {
                    listener.onSuccess(MigrationStep.LANGUAGE);
                } else {
                    listener.onFail(MigrationStep.LANGUAGE, new SelectedLanguagesReadException());
                }

            } catch (IOException|LanguagesServerException e) {
                listener.onFail(MigrationStep.LANGUAGE, e);
            }
            return null;
        }
    }
}
