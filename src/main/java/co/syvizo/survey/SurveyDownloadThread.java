/*
 * Downloads the survey questions for the current language as JSON and stores them and their
 * selections in the database, running as a one-step progress thread. The downloader is given the
 * stored survey ETag, and when it reports no new content an empty list is written instead.
 * Input/output and class errors are logged and rethrown as SurveySynchronizationException, and run
 * catches and logs them. A listener, when given, is told the step ended after every attempt.
 */
package co.syvizo.survey;

import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.JsonEmptyException;
import co.syvizo.network.HttpUtility;
import co.syvizo.network.JsonDownloader;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.synchronization.ProgressThread;
import co.syvizo.synchronization.SynchronisationExecutionListener;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class SurveyDownloadThread extends ProgressThread {

    private static final String SURVEY_URL = "data-service.example/api/surveys/questions?languageCode=";
    private static final LLog LOG = LLogImpl.getLogger(SurveyDownloadThread.class);

    private List<SurveyQuestion> surveys;
    private SynchronisationExecutionListener syncListener;


    /**
     * Without a listener parameter not part of the synchronization workflow
     */
    public SurveyDownloadThread() {
        this(null);
    }

    public SurveyDownloadThread(SynchronisationExecutionListener syncListener) {
        this.syncListener = syncListener;
        // One step in total, matching the single incrementProgress in getMostRecentSurveyList.
        super.setMaxProgress(1);
    }


    /**
     * Download new Surveys
     *
     * @return List of downloaded surveys
     */
    public List<SurveyQuestion> getMostRecentSurveyList() throws SurveySynchronizationException {
        try {
            downloadSurveys();
            writeSurveysAndSurveySelectionsToDatabase();
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            throw new SurveySynchronizationException(e);
        } catch (ClassNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            throw new SurveySynchronizationException(e);
        } catch (JsonEmptyException e) {
            LOG.w("Survey json was empty");
        } finally {
            super.incrementProgress();
            nextSync();
        }
        return surveys;
    }

    private void nextSync() {
        if (syncListener != null) {
            syncListener.onSynchronizationEndsSuccess();
        }
    }


    /**
     * Download all Surveys for the current language
     */
    private void downloadSurveys() throws IOException, ClassNotFoundException, JsonEmptyException {
        final String url = SURVEY_URL + HttpUtility.getLanguageSuffixForRestRequests();
        JsonDownloader<SurveyQuestion> downloader = new JsonDownloader<>(url, SurveyQuestion.class);
        downloader.setLocalEtag(UYBPreference.getPreferenceString(APP_PREFERENCE.SURVEY_ETAG));
        downloader.run();
        if (downloader.isNewContentDownloaded()) {
            this.surveys = downloader.getList();
        } else {
            this.surveys = new ArrayList<>();
        }
    }

    /**
     * Write surveys and their selections to the database
     */
    private void writeSurveysAndSurveySelectionsToDatabase() throws ClassNotFoundException, IOException {
        try {
            SurveyQuestionDao.createOrReplaceSurveyQuestions(surveys);
            SurveyQuestionSelectionDao.createOrIgnoreSurveyQuestionSelections(surveys);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    @Override
    public void run() {
        super.run();
        try {
            getMostRecentSurveyList();
        } catch (SurveySynchronizationException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
