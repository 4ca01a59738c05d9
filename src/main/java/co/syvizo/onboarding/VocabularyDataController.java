/*
 * Drives vocabulary setup. It holds the user's language and section choices, fetches categories
 * and languages from the server on a background thread, and runs the content download with a
 * progress dialog, a status-bar notification and a result dialog. Selections live in
 * UserSelectionHolder. updateChangeList copies the selected sections into the change list of
 * sectionSelectionImp, and startDownload hands a callback to sectionSelectionImp to download those
 * contents. The isDownloading and isChangeListUpdated flags are shared by these steps: they block
 * a second start and force the change list to be rebuilt after each run.
 */
package co.syvizo.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.controller.SectionSelectionImp;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionGroup;
import co.syvizo.database.model.SectionNode;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.StartActionCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyDataController {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyDataController.class);
    /**
     * Used both as the notification id and as the request code of the pending result, so
     * stopNotification cancels exactly the notification that startNotification posted.
     */
    private static final int NOTIFICATION_ID = 123;

    private ProgressDialog downloadDialog;
    /**
     * Set in startDownload and cleared both when the download callback finishes and when the
     * result dialog's OK is pressed; while true, startDownload returns without doing anything.
     */
    private boolean isDownloading;

    private UserSelectionHolder userSelectionHolder = new UserSelectionHolder();
    private SectionSelectionImp sectionSelectionImp;
    private DownloadVocabularyEntitiesThread downloadThread;
    private List<Category> categories = new ArrayList<>();
    private SparseArray<VocabularyLanguage> languages = new SparseArray<>();
    /**
     * Becomes true only after a successful server fetch in downloadDataFromServer; nothing in this
     * class sets it back to false.
     */
    private boolean isDownloaded;
    private Activity activity;

    private DownloadDialogListener dialogListener;
    /**
     * Set by showResultDialog and passed to dialogListener when the user confirms the result
     * dialog.
     */
    private boolean downloadFailed;
    /**
     * True after updateChangeList and reset at the end of every download, so each startDownload
     * rebuilds the change list from the current selection unless updateChangeList was called just
     * before.
     */
    private boolean isChangeListUpdated;


    /**
     * The progress dialog is created once, bound to this activity, and reused for every download.
     */
    public VocabularyDataController(Activity activity, SectionSelectionImp sectionSelectionImp) {
        this.sectionSelectionImp = sectionSelectionImp;
        this.activity = activity;
        this.downloadDialog = new ProgressDialog(activity);
    }

    public void setUserSelectionHolder(UserSelectionHolder userSelectionHolder) {
        this.userSelectionHolder = userSelectionHolder;
    }

    public UserSelectionHolder getUserSelectionHolder() {
        return userSelectionHolder;
    }


    /**
     * Only swaps the language part of the current selection; if the holder was set to null through
     * setUserSelectionHolder, the call does nothing.
     */
    public void setUserLanugeSelectionHolder(LanguageSelectionHolder languageSelectionHolder) {
        if (userSelectionHolder != null) {
            userSelectionHolder.languageSelectionHolder = languageSelectionHolder;
        }
    }

    /**
     * Steps run in this order: rebuild the change list if it is stale, mark the download as
     * running, post the notification, start the download through sectionSelectionImp with the
     * finishing callback, then show the blocking progress dialog.
     */
    public void startDownload(Class<? extends AbstractActivity> pendingClass) {
        if (isDownloading) {
            LOG.w("STOP DOUBLE DOWNLOADING!");
            return;
        }

        if (!isChangeListUpdated) {
            LOG.w("CHANGE LIST HAS TO UPDATE, UPDATE AUTOMICALY!");
            updateChangeList();
        }

        this.isDownloading = true;
        startNotification(activity, pendingClass);
        sectionSelectionImp.downloadContents(createThreadCallbackForDownload());
        startDialog();
    }

    /**
     * Rebuilds the list from scratch. A group adds its selected elements, a section is added only
     * when it is selected, and any other element is skipped. Example: one group with 2 selected
     * children plus one selected section gives 3 entries.
     */
    public void updateChangeList() {
        // clear change list
        sectionSelectionImp.getChangeList().clear();
        logChangeList();

        // update change list
        List<SectionElement> changeList = new ArrayList<>();
        for (SectionElement element : userSelectionHolder.sectionElements) {
            if (element.isGroup()) {
                changeList.addAll(element.getSelectedElements());
            } else if (element.isSection() && element.isSelected()) {
                changeList.add(element);
            }
        }
        // The new entries are collected first and added in one step after the shared list has been
        // cleared.
        sectionSelectionImp.getChangeList().addAll(changeList);
        isChangeListUpdated = true;
    }

    private void logChangeList() {
        logSectionElements(userSelectionHolder.sectionElements);
    }

    private void logSectionElements(List<SectionElement> sectionElements) {
        for (SectionElement ele : sectionElements) {
            if (ele instanceof SectionGroup) {
                logSectionNodes(ele);
            }
        }
    }

    private void logSectionNodes(SectionElement ele) {
        SectionGroup group = (SectionGroup) ele;
        List<SectionElement> nodes = group.getSelectedElements();
        for (SectionElement node : nodes) {
            if (node.isGroup()) {
                logSectionElements(node.getSelectedElements());
            }
        }
    }

    /**
     * Not cancelable, so the dialog stays up until the download callback dismisses it.
     */
    private void startDialog() {
        downloadDialog.setTitle(activity.getString(R.string.dialog_downloading_title));
        downloadDialog.setMessage(activity.getString(R.string.dialog_downloading_message));
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    private void handleResultDialogOnClickAction() {
        if (dialogListener != null) {
            dialogListener.onPositiveClick(downloadFailed);
        }
    }

    public void setDialogListener(DownloadDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * The result code picks the message. 20 shows success, saves the language ids and clears
     * downloadFailed. 131 shows its own message and leaves downloadFailed as it was. Any other
     * code shows the failure text formatted with that code and sets downloadFailed.
     */
    private void showResultDialog(Integer result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.dialog_downloading_title));
        if (result == 20) {
            builder.setMessage(activity.getString(R.string.dialog_vocabulary_sync_successful_message));
            updateLanguagePreferences();
            downloadFailed = false;
        } else if (result == 131) {
            builder.setMessage(activity.getString(R.string.dialog_vocabulary_sync_data_integrity_message));
        } else {
            builder.setMessage(activity.getString(R.string.dialog_vocabulary_sync_failed_message, result));
            downloadFailed = true;
        }
        // OK clears isDownloading again and forwards downloadFailed to the listener.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDownloading = false;
                handleResultDialogOnClickAction();
            }
        });

        // show() throws BadTokenException when the activity's window is no longer valid; the
        // exception is reported and logged instead of crashing.
        try {
            builder.setCancelable(false);
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            ExceptionHandler.sendException(e);
            LOG.w(e);
        }
    }

    /**
     * When the task ends, the callback dismisses the progress dialog, reporting any error from
     * that. Any result other than 20 turns vocabulary off, and -1 skips the result dialog. Then
     * the notification is removed and both flags are reset. Example: result 131 turns vocabulary
     * off, shows its dialog, and leaves the controller ready for a new start.
     */
    private ThreadCallback<Integer> createThreadCallbackForDownload() {
        ThreadCallback<Integer> task = new ThreadCallback<Integer>() {
            @Override
            public void onThreadTaskFinished(final Integer result) {
                try {
                    downloadDialog.dismiss();
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }

                if (result != 20) {
                    UYBPreferenceHelper.setVocabularyActive(false);
                }

                if (result != -1) {
                    showResultDialog(result);
                }

                stopNotification(activity);
                isDownloading = false;
                isChangeListUpdated = false;
            }
        };

        return task;
    }

    /**
     * Cancels the notification by NOTIFICATION_ID, so it only removes the one posted by
     * startNotification.
     */
    public void stopNotification(Context context) {
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.cancel(NOTIFICATION_ID);
    }

    /**
     * With a null activity this only logs. Because the pending intent comes from
     * createPendingResult, tapping the notification delivers a result to the activity's
     * onActivityResult with request code NOTIFICATION_ID.
     */
    public void startNotification(Activity activity, Class<? extends Activity> pendingActivityClass) {
        if (activity == null) {
            LOG.e("Can't show notification, activity is null!");
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity)
                .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText(activity.getString(R.string.dialog_downloading_message));

        Intent resultIntent = new Intent(activity, pendingActivityClass);
        PendingIntent pending = activity.createPendingResult(NOTIFICATION_ID, resultIntent, 0);

        mBuilder.setContentIntent(pending);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Stores the ids of the currently selected target and source languages; in this class it is
     * called only on result 20. It reads languageSelectionHolder without a null check.
     */
    public void updateLanguagePreferences() {
        VocabularyLanguage targetLanguage = userSelectionHolder.languageSelectionHolder.tarLang;
        VocabularyLanguage nativeLanguage = userSelectionHolder.languageSelectionHolder.srcLang;
        UYBPreference.setPreferenceInt(APP_PREFERENCE.VOCABULARY_SELECTED_TARGET_LANG, targetLanguage.getId());
        UYBPreference.setPreferenceInt(APP_PREFERENCE.VOCABULARY_SELECTED_SOURCE_LANG, nativeLanguage.getId());
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Returns -1 when nothing is stored, the same id that the placeholder languages in
     * LanguageSelectionHolder carry.
     */
    public int loadNativeLanguageId() {
        return UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_SELECTED_SOURCE_LANG, -1);
    }

    public int loadTargetLanguageId() {
        return UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_SELECTED_TARGET_LANG, -1);
    }

    public VocabularyLanguage getNativeLanguage() {
        return userSelectionHolder.languageSelectionHolder.srcLang;
    }

    public VocabularyLanguage getTargetLanguage() {
        return userSelectionHolder.languageSelectionHolder.tarLang;
    }

    public void downloadDataFromServer(Activity activity) {
        downloadDataFromServer(activity, null);
    }

    /**
     * Fetches categories and languages on DownloadVocabularyEntitiesThread. The optional callback
     * receives true only when the run was not interrupted, both lists are present and the result
     * reports success; in that case categories is replaced and the languages are added to the map.
     */
    public void downloadDataFromServer(Activity activity, final StartActionCallback<Boolean> actionCallback) {
        downloadThread = new DownloadVocabularyEntitiesThread(activity, sectionSelectionImp, new ThreadCallback<DownloadVocabularyResult>() {
            @Override
            public void onThreadTaskFinished(DownloadVocabularyResult vocabularyDownloadResult) {
                boolean result = false;
                // Interruption and missing lists are checked first, so a run that reports success
                // but returns a null list still yields false.
                if (vocabularyDownloadResult.isInterruped() || downloadThread.getLanguages() == null || downloadThread.getCategories() == null) {
                    result = false;
                } else if (vocabularyDownloadResult.isSuccess()) {
                    LOG.i("Downloaded sources successfully.");
                    categories = downloadThread.getCategories();
                    convertToLanguageMap(downloadThread.getLanguages());
                    isDownloaded = true;
                    result = true;
                } else if (vocabularyDownloadResult.isFailed()) {
                    LOG.e("WE GOT AN ERROR WHILE DOWNLOAD!");
                    result = false;
                }

                if (actionCallback != null) {
                    actionCallback.startAction(result);
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Only interrupts the thread; the finishing callback still decides the result, which is false
     * when the run reports that it was interrupted.
     */
    public void cancelDownloadThread() {
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
    }

    /**
     * The map is keyed by language id and is never cleared, so repeated fetches add new ids and
     * overwrite existing ones.
     */
    private void convertToLanguageMap(List<VocabularyLanguage> downloadedLanguages) {
        for (VocabularyLanguage language : downloadedLanguages) {
            languages.put(language.getId(), language);
        }
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public SparseArray<VocabularyLanguage> getLanguages() {
        return languages;
    }

    /**
     * Restores the language pair from preferences and replaces the current language holder with
     * it.
     */
    public void loadLanguageSelection() {
        int srcLangId = loadNativeLanguageId();
        int tarLangId = loadTargetLanguageId();
        userSelectionHolder.languageSelectionHolder = createLanguageSelectionHolder(srcLangId, tarLangId);
    }

    /**
     * A language that is missing, or not loaded because a SQLException was printed, keeps its
     * placeholder with id -1.
     */
    private LanguageSelectionHolder createLanguageSelectionHolder(int srcLangId, int tarLangId) {
        LanguageSelectionHolder languageSelectionHolder = new LanguageSelectionHolder();
        VocabularyLanguage nativeLang = null, targetLang = null;
        try {
            nativeLang = VocabularyLanguageDao.getLanguageById(srcLangId);
            targetLang = VocabularyLanguageDao.getLanguageById(tarLangId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (nativeLang != null) {
            languageSelectionHolder.srcLang = nativeLang;
        }
        if (targetLang != null) {
            languageSelectionHolder.tarLang = targetLang;
        }
        return languageSelectionHolder;
    }

    /**
     * True only when the change list exists and has at least one entry, for example after
     * updateChangeList found a selected section.
     */
    public boolean isValidChangeListSize() {
        return sectionSelectionImp.getChangeList() != null && !sectionSelectionImp.getChangeList().isEmpty();
    }

    public List<VocabularySection> convertSectionElementToSection(SectionElement sectionElement) {
        List<SectionElement> sections = new ArrayList<>();
        sections.add(sectionElement);
        return convertToSections(sections);
    }

    public List<VocabularySection> convertSectionElementToSection(List<SectionElement> sectionElements) {
        return convertToSections(sectionElements);
    }

    /**
     * A null or empty input gives a new empty list.
     */
    private List<VocabularySection> convertToSections(List<SectionElement> vocabularySections) {
        if (vocabularySections == null || vocabularySections.isEmpty()) {
            return new ArrayList<>();
        }
        return startConvertToSections(vocabularySections);
    }

    /**
     * A section node contributes its single section and a group contributes all of its sections;
     * any other element is ignored. Example: a node and a group with 3 sections give 4 sections.
     */
    private List<VocabularySection> startConvertToSections(List<SectionElement> vocabularySections) {
        List<VocabularySection> sections = new ArrayList<>();
        for (SectionElement section : vocabularySections) {
            if (section.isSection()) {
                sections.add(((SectionNode) section).getSection());
            } else if (section.isGroup()) {
                sections.addAll(((SectionGroup) section).getAllSections());
            }
        }
        return sections;
    }


    /**
     * onClickObject receives the boxed downloadFailed value from the result dialog.
     */
    public interface DownloadDialogListener {
        void onPositiveClick(Object onClickObject);
    }

    /**
     * Both languages start as placeholders with id -1 until real languages are assigned.
     */
    public static class LanguageSelectionHolder {
        public VocabularyLanguage srcLang = new VocabularyLanguage(-1);
        public VocabularyLanguage tarLang = new VocabularyLanguage(-1);

        /**
         * Equal only for the same class when this holder's ids are both positive and match the
         * other holder's ids. A holder that still has a -1 placeholder is never equal to anything,
         * not even to itself.
         */
        @Override
        public boolean equals(Object obj) {
            boolean equals = false;
            if (obj == null || obj.getClass() != this.getClass()) {
                return false;
            }
            LanguageSelectionHolder another = (LanguageSelectionHolder) obj;
            if (srcLang.getId() > 0 && tarLang.getId() > 0) {
                if (srcLang.getId() == another.srcLang.getId()) {
                    if (tarLang.getId() == another.tarLang.getId()) {
                        equals = true;
                    }
                }
            }
            return equals;
        }
    }

    /**
     * Public mutable fields that this controller reads directly: sectionElements feeds
     * updateChangeList, and languageSelectionHolder feeds the language getters and the saved
     * preferences.
     */
    public static class UserSelectionHolder {

        public Category category = new Category();

        public List<SectionElement> sectionElements = new ArrayList<>();

        public LanguageSelectionHolder languageSelectionHolder = new LanguageSelectionHolder();
    }
}
