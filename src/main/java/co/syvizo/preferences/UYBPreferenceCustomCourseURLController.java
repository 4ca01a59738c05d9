/*
 * Runs the flow for downloading a course from a user-typed address. A text dialog collects the
 * address, and a yes/no dialog asks whether to remove all existing sections first. A progress
 * dialog is then shown while VocabularyController downloads asynchronously. The outcome comes back
 * through Eventing as a success or fail event: the controller registers for both just before
 * starting the download, and unregisters once a result is handled or the URL dialog is cancelled.
 * Result dialogs are shown through a Handler on the thread that created the controller, and
 * confirming success finishes the activity.
 */
package co.syvizo.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.controller.VocabularyController;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * This class manages the download of a course at a url provided by the user
 */
public class UYBPreferenceCustomCourseURLController implements Eventing.EventListener {

    private static final LLog LOG = LLogImpl.getLogger(UYBPreferenceCustomCourseURLController.class);

    /**
     * Created at construction with no Looper argument, so it posts to the looper of the
     * constructing thread; onEvent uses it to move dialog work back there.
     */
    private Handler mHandler = new Handler();

    private Activity activity;

    /**
     * Matches input made only of digits, which checkString treats as a course id.
     */
    private static final String ID_PATTERN = "\\d+";
    /**
     * Holds the raw text from the URL dialog until startCourseUpdate replaces it with the expanded
     * form.
     */
    private String url;

    /**
     * Set from the answer to the keep-or-remove question before each download.
     */
    private boolean removeExistingCourses = false;

    /**
     * insertURLDialog is set only by showCourseURLDialog, so dismissCourseURLDialog must come
     * after that call; updateResultDialog holds both the keep-or-remove question and the final
     * result dialog.
     */
    private AlertDialog insertURLDialog;
    private ProgressDialog updateProgressDialog;
    private AlertDialog updateResultDialog;


    public UYBPreferenceCustomCourseURLController(Activity activity) {
        this.activity = activity;
    }

    private void addEvents() {
        Eventing.add(Eventing.Event.DOWNLOAD_COURSE_URL_SUCCESS, this);
        Eventing.add(Eventing.Event.DOWNLOAD_COURSE_URL_FAIL, this);
    }

    private void removeEvents() {
        Eventing.remove(Eventing.Event.DOWNLOAD_COURSE_URL_SUCCESS, this);
        Eventing.remove(Eventing.Event.DOWNLOAD_COURSE_URL_FAIL, this);
    }

    public void showCourseURLDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(activity.getString(R.string.pref_title_custom_course_URL));
        dialogBuilder.setMessage(activity.getString(R.string.pref_summary_custom_course_URL));

        final EditText input = new EditText(activity);
        dialogBuilder.setView(input);

        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is stored as typed; a bare id is expanded later, in startCourseUpdate.
                UYBPreferenceCustomCourseURLController.this.url = input.getText().toString();
                askRemoveExistingCourses();
            }
        });

        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dismissCourseURLDialog();
            }
        });

        insertURLDialog = dialogBuilder.create();
        insertURLDialog.show();
    }

    private void showUpdateProgressDialog() {
        updateProgressDialog = new ProgressDialog(activity);
        updateProgressDialog.setMessage(activity.getString(R.string.course_download_ongoing_message));
        updateProgressDialog.setCancelable(false);

        // Cancel only drops the reference: the event listeners stay registered, so a later result
        // still shows its dialog.
        updateProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        updateProgressDialog = null;
                    }
                });

        updateProgressDialog.show();
    }

    public void dismissCourseURLDialog() {
        insertURLDialog.dismiss();
        stopCourseUpdate();
    }

    private void askRemoveExistingCourses() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.course_download_keep_courses_title));
        builder.setMessage(activity.getString(R.string.course_download_keep_courses_message));
        builder.setCancelable(true);

        builder.setPositiveButton(activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes means remove, and the flag is set before startCourseUpdate reads it.
                UYBPreferenceCustomCourseURLController.this.removeExistingCourses = true;
                startCourseUpdate();
            }
        });
        builder.setNegativeButton(activity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UYBPreferenceCustomCourseURLController.this.removeExistingCourses = false;
                startCourseUpdate();
            }
        });

        updateResultDialog = builder.create();
        updateResultDialog.show();
    }

    private void startCourseUpdate() {
        this.url = checkString(url);

        showUpdateProgressDialog();

        VocabularyController controller = new VocabularyController(activity);
        if(removeExistingCourses) {
            controller.removeAllSections();
        }
        // Listeners are added before the download starts so that a quick result event is not
        // missed.
        addEvents();
        controller.downloadVocabularySectionsAsync(url);
    }

    /**
     * A plain numeric id is expanded to the full course download url.
     */
    private String checkString(String url) {
        if(url.matches(ID_PATTERN)) {
            // For example, input 42 matches ID_PATTERN and becomes a full download address built
            // around 42; any input with a non-digit character is used unchanged.
            return "http://courses.example/latest/" + url + ".sqlite";
        } else {
            return url;
        }
    }

    public void stopCourseUpdate() {
        removeEvents();
    }

    @Override
    public void onEvent(final Eventing.Event event) {

        // The field is null after a cancel, and then nothing is dismissed.
        if (updateProgressDialog != null) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event == Eventing.Event.DOWNLOAD_COURSE_URL_SUCCESS) {
                    LOG.d("CUSTOM_COURSE_URL_SUCCESS");
                    showUpdateSuccessDialog();
                } else if (event == Eventing.Event.DOWNLOAD_COURSE_URL_FAIL) {
                    LOG.d("CUSTOM_COURSE_URL_FAIL");
                    showUpdateFailDialog();
                } else {
                    LOG.e("unknown event");
                    showUpdateFailDialog();
                }

                // Unregistering after each result means a further download must go through
                // startCourseUpdate again to receive events.
                removeEvents();
            }
        });
    }

    private void showUpdateFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.course_download_fail_title));
        builder.setMessage(activity.getString(R.string.course_download_fail_message));
        builder.setCancelable(false);

        builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                updateResultDialog = null;
            }
        });

        updateResultDialog = builder.create();
        updateResultDialog.show();
    }

    private void showUpdateSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.course_download_success_title));
        builder.setMessage(activity.getString(R.string.course_download_success_message));
        builder.setCancelable(false);

        builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Confirming success closes the hosting activity; the fail dialog only clears its
                // reference and leaves the activity open.
                activity.finish();
            }
        });

        updateResultDialog = builder.create();
        updateResultDialog.show();
    }
}
