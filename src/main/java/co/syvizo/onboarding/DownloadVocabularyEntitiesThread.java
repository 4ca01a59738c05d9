/*
 * Fetches the most recent categories and vocabulary languages from the section selection
 * controller and keeps them in fields that the getters expose after the task ends. If any of three
 * checked exceptions is raised, it is recorded and reported, and the task returns RESULT_FAILED.
 * Otherwise the interrupted flag decides between RESULT_INTERRUPTED and RESULT_SUCCESS. In
 * onThreadTaskFinished, a failed result shows a generic error dialog on the activity passed to the
 * constructor.
 */
package co.syvizo.onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import co.syvizo.controller.AbstractThreadTaskWithResult;
import co.syvizo.controller.SectionSelectionController;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.exceptions.ErrorDialogs;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.JsonEmptyException;
import co.syvizo.exceptions.SectionSynchronizationException;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class DownloadVocabularyEntitiesThread extends AbstractThreadTaskWithResult<DownloadVocabularyResult>{

    private static final LLog LOG = LLogImpl.getLogger(DownloadVocabularyEntitiesThread.class);

    private SectionSelectionController sectionSelectionController;
    private Activity activity;
    private List<Category> categories;
    private List<VocabularyLanguage> languages;

    /**
     * Any entry here makes startThreadTask return RESULT_FAILED.
     */
    private List<Exception> exceptions = new ArrayList<Exception>();

    public DownloadVocabularyEntitiesThread(Activity activity,
                                            SectionSelectionController sectionSelectionController,
                                            ThreadCallback<DownloadVocabularyResult> callback) {
        super(callback);
        this.activity = activity;
        this.sectionSelectionController = sectionSelectionController;
    }

    private boolean exceptionOccured() {
        return exceptions.size() > 0;
    }

    /**
     * BadTokenException is raised when the activity's window can no longer take a dialog. It is
     * reported and logged so that it does not propagate.
     */
    private void showErrorDialog() {
        try {
            Dialog dialog = ErrorDialogs.getSomethingWentWrongDialog(activity);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            ExceptionHandler.sendException(e);
            LOG.w(e);
        }
    }

    /**
     * Stays null until getMostRecentCategories has returned; after a failed run it may still be
     * null.
     */
    public List<Category> getCategories() {
        return categories;
    }

    public List<VocabularyLanguage> getLanguages() {
        return languages;
    }

    @Override
    protected DownloadVocabularyResult startThreadTask() {


        DownloadVocabularyResult result;

        try {

            // If this call succeeds and the next one throws, categories is set, languages stays
            // null, and the result is still RESULT_FAILED.
            categories = sectionSelectionController.getMostRecentCategories();
            languages = sectionSelectionController.getMostRecentLanguages();

        } catch (SectionSynchronizationException e) {
            this.exceptions.add(e);
            ExceptionHandler.logAndSendException(e);
        } catch (JsonEmptyException e) {
            this.exceptions.add(e);
            ExceptionHandler.logAndSendException(e);
        } catch (ClassNotFoundException e) {
            this.exceptions.add(e);
            ExceptionHandler.logAndSendException(e);
        }

        if(exceptionOccured()) {
            return new DownloadVocabularyResult(DownloadVocabularyResult.RESULT_FAILED);
        } else {
            // The interrupt is checked only after both fetches finish, so data fetched during an
            // interruption is kept in the fields but reported as interrupted. The lock is the
            // class object, which every instance shares.
            synchronized (getClass()) {
                if (isInterrupted()) {
                    return new DownloadVocabularyResult(DownloadVocabularyResult.RESULT_INTERRUPTED);
                }
            }
            return new DownloadVocabularyResult(DownloadVocabularyResult.RESULT_SUCCESS);
        }
    }

    @Override
    protected void onThreadTaskFinished(DownloadVocabularyResult result) {
        super.onThreadTaskFinished(result);
        // Only RESULT_FAILED shows the dialog; an interrupted result ends without one.
        if(result.isFailed()) {
            showErrorDialog();
        }
    }

}
