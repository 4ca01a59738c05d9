package co.syvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.Eventing;

import java.sql.SQLException;

/**
 * Dialog for the following tasks
 * - ask for confirmation of clearing of vocabulary.db after progress is synced
 * - look for unsynced progress and upload it to sever after confirmation
 * - delete vocabulary.db after progress is uploaded
 * - display status-messages during each step of the process
 * - handle failure while uploading progress (and/or deleting progress)
 */
public final class ClearVocabularyDialog extends Dialog {

    /** dialog elements */
    private ProgressBar progressBar;
    private TextView messageTextView;
    private View divider;
    private Button positiveButton;
    private Button negativeButton;

    private Context context;

    /** private constructor -> use create(ctx) instead */
    private ClearVocabularyDialog(Context ctx) {
        // Keep the host context because the dialog later passes it to start the synchronization
        // service.
        super(ctx);
        this.context = ctx;
        setContentView(R.layout.dialog_clear_vocabulary);
        // Views are looked up only after setContentView, so initViews must stay after it or every
        // field is null.
        this.initViews();
    }

    /**
     * create new ClearVocabularyDialog -> create, not cancelable, ask for confirmation
     * @param ctx context of host activity
     * @return created ClearVocabularyDialog
     */
    public static ClearVocabularyDialog create(Context ctx) {
        ClearVocabularyDialog dialog = new ClearVocabularyDialog(ctx);
        // Not cancelable, so back or an outside tap cannot close the dialog halfway through an
        // upload or delete. Only the buttons, through generateCloseListener, dismiss it.
        dialog.setCancelable(false);
        dialog.askForConfirmation();
        return dialog;
    }

    /** ask for confirmation on dialog creation */
    private void askForConfirmation() {
        setTitle(R.string.dialog_clear_vocabulary_title_confirmation);
        progressBar.setVisibility(View.GONE);
        messageTextView.setText(R.string.dialog_clear_vocabulary_text_confirmation);
        divider.setVisibility(View.VISIBLE);
        positiveButton.setText(android.R.string.yes);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(generatePositiveListenerOnConfirmation());
        negativeButton.setText(android.R.string.no);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(generateCloseListener());
    }

    /**
     * check for progress that could be uploaded -> ask user to confirm upload in case of any
     * (otherwise proceed to delete vocabulary.db)
     */
    private void checkForUploadableProgress() {
        long uploadableKnowledgeCount;
        try {
            // Any count above zero means the local progress is not yet on the server.
            uploadableKnowledgeCount = VocabularyKnowledgeDao.countUnsynchronizedKnowledge();
        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            /** assume failure */
            uploadableKnowledgeCount = -1;
        }
        // A failed count is handled like found progress. The user is asked before anything is
        // deleted, instead of the tables being dropped while progress may be unsynced.
        if ((uploadableKnowledgeCount > 0) || (uploadableKnowledgeCount == -1)) {
            // unsynced progress found or failure
            setTitle(R.string.dialog_clear_vocabulary_title_found_progress);
            messageTextView.setText(R.string.dialog_clear_vocabulary_text_found_progress);
            messageTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            positiveButton.setText(android.R.string.yes);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(generatePositiveListenerOnProgressFound());
            negativeButton.setText(android.R.string.no);
            negativeButton.setVisibility(View.VISIBLE);
            // "No" here means delete without uploading, so any unsynced progress is lost.
            negativeButton.setOnClickListener(generateNegativeListenerOnProgressFound());
        }
        else { // no unsynced knowledge found
            // delete vocabulary.db
            this.deleteVocabularyTables();
        }
    }

    /** delete vocabulary.db and show success/ failure message on finish */
    private void deleteVocabularyTables() {
        setTitle(R.string.dialog_clear_vocabulary_title_deleting);
        messageTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        ThreadCallback<Boolean> callback = new ThreadCallback<Boolean>() {
            @Override
            public void onThreadTaskFinished(Boolean deleted) {

                // A null result counts as failure, just like false.
                if ((deleted != null) && (deleted == true)) {
                    // deletion success
                    messageTextView.setText(R.string.dialog_clear_vocabulary_text_deleted_success);
                    setTitle(R.string.dialog_clear_vocabulary_title_deleted_success);
                }
                else { // exception or deleted == false
                    messageTextView.setText(R.string.dialog_clear_vocabulary_text_deleted_failure);
                    setTitle(R.string.dialog_clear_vocabulary_title_deleted_failure);
                }
                messageTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
                positiveButton.setText(android.R.string.ok);
                positiveButton.setVisibility(View.VISIBLE);
                // Every result ends with a single OK button that only closes the dialog.
                positiveButton.setOnClickListener(generateCloseListener());
            }
        };
        try {
            DaoManager.clearVocabularyTables(false, callback);
        }
        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            messageTextView.setText(R.string.dialog_clear_vocabulary_text_deleted_failure);
            messageTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            positiveButton.setText(android.R.string.ok);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(generateCloseListener());
        }
    }

    /** listener for press on positive button in confirmation step -> move to progress check */
    private View.OnClickListener generatePositiveListenerOnConfirmation() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForUploadableProgress();
            }
        };
    }

    /** listener for press on positive / negative button that basically do nothing
     *  in addition to closing the dialog */
    private View.OnClickListener generateCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    /** listener for press on positive button in progress found step -> upload progress */
    private View.OnClickListener generatePositiveListenerOnProgressFound() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadProgress();
            }
        };
    }

    /** listener for press on negative button in progress found step -> delete vocabulary tables */
    private View.OnClickListener generateNegativeListenerOnProgressFound() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVocabularyTables();
            }
        };
    }

    /** initialize elements of dialog */
    private void initViews() {
        progressBar = (ProgressBar) this.findViewById(R.id.dialogClearVocabularyProgressBar);
        messageTextView = (TextView) this.findViewById(R.id.dialogClearVocabularyMessageText);
        divider = this.findViewById(R.id.dialogClearDivider);
        positiveButton = (Button) this.findViewById(R.id.dialogClearPositiveButton);
        negativeButton = (Button) this.findViewById(R.id.dialogClearNegativeButton);
    }

    /** show upload of progress failed message on finish of synchronization service */
    private void showFailedProgressUpload() {
        setTitle(R.string.dialog_clear_vocabulary_title_uploading_progress_failure);
        messageTextView.setText(R.string.dialog_clear_vocabulary_text_uploading_progress_failure);
        messageTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        positiveButton.setText(android.R.string.ok);
        positiveButton.setOnClickListener(generateCloseListener());
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
    }

    /** start synchronization service and listen for success/ failure */
    private void uploadProgress() {
        setTitle(R.string.dialog_clear_vocabulary_title_uploading_progress);
        messageTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        Eventing.EventListener eventListener = new Eventing.EventListener() {

            @Override
            public void onEvent(Eventing.Event event) {
                // Whichever event comes first, the listener unregisters from both events. It then
                // runs at most once and is not kept registered after the dialog is done.
                if (event == Eventing.Event.SYNCHRONIZATION_SUCCESS) {
                    Eventing.remove(Eventing.Event.SYNCHRONIZATION_SUCCESS, this);
                    Eventing.remove(Eventing.Event.SYNCHRONIZATION_FAIL, this);
                    // post runs the view change on the main thread, whatever thread delivered the
                    // event.
                    messageTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            /** proceed with deletion of vocabulary tables */
                            deleteVocabularyTables();
                        }
                    });
                }
                else if (event == Eventing.Event.SYNCHRONIZATION_FAIL) {
                    Eventing.remove(Eventing.Event.SYNCHRONIZATION_SUCCESS, this);
                    Eventing.remove(Eventing.Event.SYNCHRONIZATION_FAIL, this);
                    messageTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            /** display failed synchronization message */
                            showFailedProgressUpload();
                        }
                    });
                }
            }
        };
        // Register both events before starting the service, so a result that arrives at once is
        // not missed.
        Eventing.add(Eventing.Event.SYNCHRONIZATION_SUCCESS, eventListener);
        Eventing.add(Eventing.Event.SYNCHRONIZATION_FAIL, eventListener);
        /** fire it up! */
        UYBApplication.startSynchronizationService(context, true, false);
    }
}
