package co.syvizo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.SectionSelectionImp;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.controller.VocabularyController;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionNode;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.onboarding.VocabularyDataController;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.puzzle.PuzzleRoundQueue;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.store3.VocabularyCourseSelectionShopFragment;
import co.syvizo.util.BitmapCache;
import co.syvizo.util.CourseImageHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.StartActionCallback;
import co.syvizo.util.StoreSelector;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.UYBLoadingScreen;
import co.syvizo.view.onboarding.OnBoardingImageGetterInterface;
import co.syvizo.view.onboarding.OnBoardingLanguagesFragment;
import co.syvizo.view.vocabulary.courses.VocabularyCourseAdapter;
import co.syvizo.view.vocabulary.courses.VocabularyCourseSelectionFragment;
import co.syvizo.view.vocabulary.courses.VocabularyCourseWordlistFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Hosts the vocabulary onboarding pages (languages, course selection, word list) in a
 * non-swipeable pager. It downloads course data on first resume and syncs or removes sections the
 * user changes.
 */
public class VocabularyCourseActivity extends AbstractActivity implements  CustomFragmentPagerAdapter.OnFragmentAction,
                                                                           CustomFragmentPagerAdapter.OnActivityControlleAction,
                                                                           OnBoardingImageGetterInterface {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyCourseActivity.class);

    /**
     * PagerAdapter for ViewPager
     */
    private VocabularyCourseAdapter pagerAdapter;

    /**
     * Custom page viewer
     */
    private CustomViewPager viewPager;

    /**
     * Custom loading screen
     */
    private UYBLoadingScreen loadingScreen;

    /**
     * Current class of course fragment;
     * Can be VocabularyCourseSelectionFragment or VocabularyCourseSelectionShopFragment
     */
    private Class<? extends InterceptingFragment> vocabularyCourseFragment;

    /**
     * Data Controller for Vocabulary onboarding screen
     */
    private VocabularyDataController dataController;

    /**
     * List of all section categories
     */
    private List<Category> categories = new ArrayList<Category>();

    /**
     * SparseArray of all vocabulary languages
     */
    private SparseArray<VocabularyLanguage> languages = new SparseArray<VocabularyLanguage>();

    /**
     * User selected target language
     */
    private VocabularyLanguage targetLang;

    /**
     * User selected native language
     */
    private VocabularyLanguage nativeLang;

    /**
     * Controller for the section selection
     */
    private SectionSelectionImp sectionSelectionImp;

    /**
     * Check if a download is started
     */
    private boolean newDownloadStarted;

    /**
     * Controller for the vocabulary synchronization
     */
    private VocabularyController vocabularyController;

    /**
     * Default category icon
     */
    private BitmapDrawable defaultCategory = BitmapCache.getInstance().createBitmapByKeyWithReferenceWithoutRecycling("Vocabulary.category_icon.default_ob", R.drawable.ob_default);

    /**
     * Default language flag
     */
    private BitmapDrawable defaultFlag = BitmapCache.getInstance().createBitmapByKeyWithReferenceWithoutRecycling("Vocabulary.language_flag.default", R.drawable.vocab_flag_default);

    /**
     * Default section icon
     */
    private BitmapDrawable defaultSection = BitmapCache.getInstance().createBitmapByKeyWithReferenceWithoutRecycling("Vocabulary.section_icon.default", R.drawable.vocab_course_default_icon);

    /**
     * Sets the layout, creates the controllers and prepares the views.
     * @param savedInstanceState Data from "onSaveInstanceState(Bundle)"
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vocabulary_course);
        // sectionSelectionImp must exist before dataController, which receives it.
        sectionSelectionImp = new SectionSelectionImp(this);
        dataController = new VocabularyDataController(this, sectionSelectionImp);

        // init runs after setContentView so that findViewById finds the pager and loading screen.
        init();
    }

    /**
     * Prepare user views.
     */
    private void init() {
        initView();
        initViewMainAdapter();
    }

    /**
     * Get every view element from id.
     */
    private void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPagerMain);
        loadingScreen = (UYBLoadingScreen) findViewById(R.id.loadingScreen);
    }

    /**
     * Decide which ViewPager pages will be used.
     */
    private void initViewMainAdapter() {
        VocabularyCourseSelectionFragment fragment;

        if (StoreSelector.isStoreThreeUser()) {
            // The chosen class is kept so later lookups find the course page whichever variant is
            // used.
            this.vocabularyCourseFragment = VocabularyCourseSelectionShopFragment.class;
            // The shop fragment is stored as a VocabularyCourseSelectionFragment, so it is a
            // subclass. The cast in initCoursePage and the instanceof check in onBack therefore
            // cover both variants.
            fragment = new VocabularyCourseSelectionShopFragment();
        } else {
            this.vocabularyCourseFragment = VocabularyCourseSelectionFragment.class;
            fragment = new VocabularyCourseSelectionFragment();
        }

        pagerAdapter = new VocabularyCourseAdapter(getSupportFragmentManager(), fragment);
        // Swiping is off, so pages change only through onContinue.
        viewPager.setSwipeActive(false);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume downloads categories and languages; later resumes reuse the loaded data
        // and only refresh the language selection.
        if (!dataController.isDownloaded()) {
            dataController.downloadDataFromServer(this, createActionCallback());
        } else {
            // updateLanguages must come first because decideStartFragment dereferences targetLang
            // and nativeLang.
            updateLanguages();
            decideStartFragment();
        }
    }

    /**
     * Decide which page will be shown first.
     */
    private void decideStartFragment() {

        if (invalidLanguages(targetLang, nativeLang)) {
            selectLanguagePage();
        } else {
            selectCoursePage();
        }
    }

    /**
     * Show course selection page
     */
    private void selectCoursePage() {
        int selectItem = getFragmentPage(vocabularyCourseFragment);
        onContinue(selectItem);
    }

    /**
     * Looks up the pager page of a fragment class; finishes the activity on failure.
     * @param clazz
     *          Fragment class
     * @return
     *          Page of displayed fragment, -1 if not found
     */
    private int getFragmentPage(Class<? extends InterceptingFragment> clazz) {
        int page = -1;

        // A NullPointerException from the adapter finishes the activity and yields -1. Callers
        // only use pages >= 0.
        try {
            page = pagerAdapter.getFragmentPage(clazz);
        } catch (NullPointerException ex) {
            ExceptionHandler.logAndSendException(ex);
            finish();
        }

        return page;
    }

    /**
     * Show language selection page
     */
    private void selectLanguagePage() {
        int selectItem = getFragmentPage(OnBoardingLanguagesFragment.class);

        if (selectItem >= 0) {
            onContinue(selectItem);
        }
    }

    /**
     * Show word list page
     */
    private void selectWordList() {
        int selectItem = getFragmentPage(VocabularyCourseWordlistFragment.class);

        if (selectItem >= 0) {
            onContinue(selectItem);
        }
    }

    /**
     * Init language page
     */
    private void initLanguagePage() {
        int selectItem = getFragmentPage(OnBoardingLanguagesFragment.class);

        if (selectItem >= 0) {
            OnBoardingLanguagesFragment langFragment = (OnBoardingLanguagesFragment) pagerAdapter.getItem(selectItem);
            langFragment.setCategorySections(getAllCategorySectionsFromController());
            langFragment.setLanguages(languages);
        }
    }

    /**
     * @return
     *          all Category Sections From Controller
     */
    public List<VocabularySection> getAllCategorySectionsFromController() {
        List<VocabularySection> sections = new ArrayList<VocabularySection>();
        // One section per node, in the order getAllNodes returns them.
        for(SectionNode node: sectionSelectionImp.getAllNodes()) {
            sections.add(node.getSection());
        }

        return sections;
    }

    /**
     * @return
     *          All sections of the selected category, or an empty list
     */
    public List<VocabularySection> getSectionsForLanguages() {
        // Returns a new empty list on each call when no category is selected.
        return dataController.getUserSelectionHolder().category != null ? dataController.getUserSelectionHolder().category.getAllSections() : new ArrayList<VocabularySection>();
    }

    /**
     * Init course page
     */
    private void initCoursePage() {
        int itemIndex = getFragmentPage(vocabularyCourseFragment);

        if (itemIndex >= 0) {
            VocabularyCourseSelectionFragment fragment = (VocabularyCourseSelectionFragment) pagerAdapter.getItem(itemIndex);
            fragment.setCategories(categories);
            fragment.setTargetLang(targetLang);
            fragment.setNativeLang(nativeLang);
            fragment.resetFragment();
        }
    }

    /**
     * Updates languages for this activity.
     * Languages also set in VocabularyDataController.
     */
    private void updateLanguages() {
        dataController.loadLanguageSelection();
        targetLang = dataController.getTargetLanguage();
        nativeLang = dataController.getNativeLanguage();
    }

    /**
     * Checks if languages are invalid
     * @param targetLang
     *          Users target language
     * @param nativeLang
     *          Users native language
     * @return
     *          True if one of the languages is invalid
     */
    private boolean invalidLanguages(VocabularyLanguage targetLang, VocabularyLanguage nativeLang) {
        // Both languages must be non-null; updateLanguages sets them before every call. An id of
        // -1 means no language is set.
        return (targetLang.getId() == -1 || nativeLang.getId() == -1);
    }

    /**
     * ActionCallback with downloaded data source by given settings.
     * Data source will be like : List of categories and list of vocabulary languages
     * @return
     *          ActionCallback with downloaded data source
     */
    private StartActionCallback<Boolean> createActionCallback() {
        return new StartActionCallback<Boolean>() {

            /**
             * Called after all downloads are finished.
             * @param isReady
             *          Information from download process
             */
            @Override
            public void startAction(Boolean isReady) {
                LOG.i("Downloaded sources : " + isReady);

                // Categories and languages must be assigned before initCoursePage and
                // initLanguagePage hand them to the fragments. updateLanguages must run before
                // initCoursePage, which passes targetLang and nativeLang on.
                categories = dataController.getCategories();
                languages = dataController.getLanguages();
                LOG.i("Downloaded categories: " + categories.size());
                LOG.i("Downloaded languages: " + languages.size());
                updateLanguages();
                initCoursePage();
                initLanguagePage();

                // decideStartFragment and dismiss change views, so they are posted to the UI
                // thread in case this callback arrives on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decideStartFragment();
                        loadingScreen.dismiss();
                    }
                });
            }
        };
    }

    /**
     * Called as callback from Thread.
     */
    private ThreadCallback<Integer> createThreadCallBack() {
        return new ThreadCallback<Integer>() {

            /**
             * This Method will be called when the Execute process is finished.
             * @param result
             *          result from execute process.
             */
            @Override
            public void onThreadTaskFinished(Integer result) {
                loadingScreen.dismiss();
                // Clearing the flag lets the back button finish the activity again.
                newDownloadStarted = false;
                sectionSelectionImp.getChangeList().clear();
                dataController.stopNotification(VocabularyCourseActivity.this);

                // A result of -1 shows no dialog and leaves the activity open. 20 counts as a
                // successful sync and turns vocabulary on; 131 shows the data integrity message;
                // any other code is shown in the failure message.
                if (result != -1) {
                    showResultDialog(result);
                    // 20: synchronization successful
                    if (result == 20) {
                        UYBPreferenceHelper.setVocabularyActive(true);
                    }
                }
            }
        };
    }

    /**
     * Display download result information
     * @param result
     *          Result from insert queries
     */
    private void showResultDialog(Integer result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.dialog_downloading_title));
        if (result == 20) {
            builder.setMessage(getString(R.string.dialog_vocabulary_sync_successful_message));
        } else if (result == 131) {
            builder.setMessage(getString(R.string.dialog_vocabulary_sync_data_integrity_message));
        } else {
            builder.setMessage(getString(R.string.dialog_vocabulary_sync_failed_message, result));
        }

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // show() throws BadTokenException if the activity window is no longer valid, for example
        // when the activity finished during the download. The result is then only logged.
        try {
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            ExceptionHandler.logException(e);
        }
    }

    /**
     * Methods shows a dialog with information about the current removal.
     */
    private void showUpdateDialog(final StartActionCallback<Void> actionCallback) {
        AlertDialog.Builder willRemoveAllDataDialogBuilder = new AlertDialog.Builder(this);
        willRemoveAllDataDialogBuilder.setMessage(getString(R.string.dialog_attention_remove_data_mesage));
        willRemoveAllDataDialogBuilder.setTitle(getString(R.string.dialog_attention_remove_data_title));
        willRemoveAllDataDialogBuilder.setIcon(R.drawable.ic_launcher);
        willRemoveAllDataDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only dismisses the dialog, so nothing is removed and the language
                // selection stays unchanged.
                loadingScreen.show(false);
                updateAsync(actionCallback);
            }
        });

        willRemoveAllDataDialogBuilder.setNeutralButton(android.R.string.cancel, null);
        AlertDialog dialog = willRemoveAllDataDialogBuilder.create();

        dialog.show();
    }

    /**
     * Remove selected sections and vocabulary preferences async
     * @param actionCallback
     *          Action callback
     */
    private void updateAsync(final StartActionCallback<Void> actionCallback) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread. Selections, the vocabulary puzzle queue, section data
                // and vocabulary preferences are cleared before the callback runs.
                sectionSelectionImp.unSelectAllElements();
                PuzzleRoundQueue.resetQueue(PuzzleTypeVocabulary.getInstance());
                try {
                    DaoManager.removeAllSectionsFromOtherTables();
                    DaoManager.resetVocabularyAppPreferences();
                } catch (SQLException e) {
                    // A failed removal is only logged. onPostExecute still runs, so a pending
                    // language switch continues anyway.
                    ExceptionHandler.logAndSendException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the UI thread, so the callback may touch views. aVoid is
                // always null here.
                if (actionCallback != null) {
                    actionCallback.startAction(aVoid);
                }
            }

        }.execute();
    }

    /**
     * Called form fragment. Start a download process for selected sections
     * @param obj
     *          UserChangeSelection object
     */
    @Override
    public void onTouch(Object obj) {
        if (obj instanceof  VocabularyCourseSelectionFragment.UserChangeSelection) {
            VocabularyCourseSelectionFragment.UserChangeSelection changeSelection = (VocabularyCourseSelectionFragment.UserChangeSelection) obj;
            // An empty change list starts nothing and only logs a warning.
            if (changeSelection.getChangeList().size() > 0) {
                loadingScreen.setCancellable(true);
                // No active sections left means the change only unselects, so the removing texts
                // are shown instead of the downloading texts.
                fillLoadingScreen(changeSelection.getActiveList().size());
                loadingScreen.show();

                newDownloadStarted = true;
                ThreadCallback<Integer> task = createThreadCallBack();
                // The change list must be set before downloadContents so the download knows which
                // sections to handle. onThreadTaskFinished clears it again.
                sectionSelectionImp.setChangeList(changeSelection.getChangeList());
                dataController.startNotification(this, VocabularyCourseActivity.class);
                // The controller is kept in a field so cancelDownload can stop this sync.
                vocabularyController = new VocabularyController(this);
                sectionSelectionImp.downloadContents(task, vocabularyController);

            } else {
                LOG.w("CHANGE LIST EMPTY.");
            }
        }
    }

    /**
     * Fill loading screen depending on the selected sections
     * @param activeSize
     *          Number of active sections
     */
    private void fillLoadingScreen(int activeSize) {
        String title;
        String subTitle;

        if (activeSize > 0) {
            title = getString(R.string.dialog_downloading_title);
            subTitle = getString(R.string.dialog_downloading_message);
        } else {
            title = getString(R.string.dialog_removing_title);
            subTitle = getString(R.string.dialog_removing_data_message);
        }

        loadingScreen.setTitleAndSubtitle(title, subTitle);

        loadingScreen.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingScreen.dismiss();
                // Cancelling is switched off first so the listener cannot fire twice while the
                // threads are stopped and the activity finishes.
                loadingScreen.setCancellable(false);
                cancelDownload();
                finish();
            }
        });
    }

    /**
     * Checks if vocabulary dataController and controller exists and cancel there Threads
     */
    private void cancelDownload() {
        // vocabularyController stays null until the first download starts from onTouch.
        if (vocabularyController != null) {
            vocabularyController.cancelSynchronization();
        }

        if (dataController != null) {
            dataController.cancelDownloadThread();
            dataController.stopNotification(this);
        }
    }

    @Override
    public void onSelect(final Object obj) {

        // Called after a language selection was made
        if (obj instanceof VocabularyDataController.LanguageSelectionHolder) {
            final VocabularyDataController.LanguageSelectionHolder languageSelectionHolder = (VocabularyDataController.LanguageSelectionHolder) obj;

            // Re-selecting the same languages skips the removal dialog and goes straight to the
            // course page.
            if (!dataController.getUserSelectionHolder().languageSelectionHolder.equals(languageSelectionHolder)) {
                this.showUpdateDialog(new StartActionCallback<Void>() {

                    @Override
                    public void startAction(Void object) {
                        // The new selection is stored and saved first. updateLanguages then reads
                        // it back before the course page is rebuilt and shown.
                        dataController.setUserLanugeSelectionHolder(languageSelectionHolder);
                        dataController.updateLanguagePreferences();
                        updateLanguages();
                        initCoursePage();
                        selectCoursePage();
                        loadingScreen.dismiss();
                    }
                });
            } else {
                selectCoursePage();
            }
        }
    }

    /**
     * Called to change the page in ViewPager
     * @param obj
     *          Page index, a Class object or a selected SectionElement
     */
    @Override
    public void onContinue(Object obj) {
        if (obj instanceof Integer) {
            // The index is capped at getCount() but not raised, so a negative value is passed on
            // as is. The current item is then read back, so the refresh goes to the page the pager
            // actually shows.
            viewPager.setCurrentItem(Math.min(pagerAdapter.getCount(), (Integer) obj), true);
            pagerAdapter.getItem(viewPager.getCurrentItem()).refreshFragment();
        } else if (obj.getClass() == OnBoardingLanguagesFragment.class.getClass()) {
            resetLanguagePage();
            selectLanguagePage();
        } else if (obj instanceof SectionElement) {
            this.initWordList((SectionElement) obj);
            selectWordList();
        }
    }

    /**
     * Init word list fragment
     * @param sectionElement
     *        Selected section element
     */
    private void initWordList(SectionElement sectionElement) {
        int selectedSectionId = sectionElement.getId();
        int item = getFragmentPage(VocabularyCourseWordlistFragment.class);

        if (item >= 0) {
            VocabularyCourseWordlistFragment fragment = (VocabularyCourseWordlistFragment) pagerAdapter.getItem(item);
            // Open Words only if they are not in the list!
            if (!fragment.isSameWordList(selectedSectionId)) {
                VocabularyDataController.UserSelectionHolder userSelectionHolder = dataController.getUserSelectionHolder();
                List<VocabularySection> openedSection = dataController.convertSectionElementToSection(sectionElement);
                fragment.setSelectionHolder(userSelectionHolder);
                // Assumes the conversion returns at least one section; an empty list throws here.
                fragment.setOpenedSections(openedSection.get(0));
            }
        }
    }

    /**
     * Target language was not selected.
     */
    private void resetLanguagePage() {
        int selectItem = getFragmentPage(OnBoardingLanguagesFragment.class);

        if (selectItem >= 0) {
            ((OnBoardingLanguagesFragment) pagerAdapter.getItem(selectItem)).setTargetLangSelected(false);
        }
    }

    /**
     * Called if a back button is pressed.
     * Decides by the current page whether to go back to the course page or to finish.
     * @param obj
     *          Additional information
     */
    @Override
    public void onBack(Object obj) {
        InterceptingFragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

        // Language and word list pages always lead back to the course page.
        if (fragment instanceof OnBoardingLanguagesFragment || fragment instanceof VocabularyCourseWordlistFragment) {
            selectCoursePage();
        } else if (fragment instanceof VocabularyCourseSelectionFragment) {
            // If no download was started we want to finish the onboarding process
            if (!newDownloadStarted) {
                cancelDownload();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        pagerAdapter.getItem(viewPager.getCurrentItem()).onBackPressFromActivity();
    }

    @Override
    public boolean canRefresh() {
        // Refreshing is refused while the data controller is still downloading.
        return !isDownloading();
    }

    private boolean isDownloading() {
        return dataController.isDownloading();
    }

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        // Do nothing - we are in a fullscreen activity.
    }

    @Override
    protected void openSliders() {
        // Not allowed - Fullscreen activity
    }

    @Override
    public void onStartActivity(Class<? extends Activity> clazz) {
        if (clazz == VocabularyPracticeActivity.class) {
            startPractice();
        }
    }

    /**
     * Start practice if it is no low memory and active vocabulary exists.
     * If the condition is true, a VocabularyPracticeActivity will be started
     */
    private void startPractice() {
        // On low memory nothing happens and no dialog is shown.
        if (!isLowMemory()) {
            if (UYBApplication.checkForActiveVocabulary()) {
                Intent practice = new Intent(this, VocabularyPracticeActivity.class);
                this.startActivity(practice);
            } else {
                LOG.e("NO VOCABULARY, SO WE CAN NOT SHOW PRACTICE");
                showNoVocabularyDialog(this, false);
            }
        }
    }

    @Override
    public BitmapDrawable getCategoryIcon(Category category) {
        return CourseImageHelper.getCategoryIcon(category, sectionSelectionImp, false, defaultCategory);
    }

    @Override
    public BitmapDrawable getLanguageFlag(VocabularyLanguage vocabularyLanguage) {
        return CourseImageHelper.getLanguageFlag(vocabularyLanguage, sectionSelectionImp, defaultFlag);
    }

    @Override
    public BitmapDrawable getSectionIcon(SectionElement section) {
        return CourseImageHelper.getSectionIcon(section, sectionSelectionImp, false, defaultSection);
    }

}
