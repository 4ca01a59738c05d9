/*
 * Runs a vocabulary onboarding flow in a pager that the user cannot swipe: pick a category, then
 * languages, then section groups, then section nodes, and finally download the chosen content.
 * onResume asks VocabularyDataController to download catalogue data, and its callback passes the
 * categories to the category page. Page fragments report back through onSelect, onContinue and
 * onBack. onSelect dispatches on the page currently shown, and each step stores the user's choice
 * in the data controller, which later pages read from. After the content download, the dialog
 * listener either closes the activity or moves on to EntryActivity.
 */
package co.syvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;

import co.syvizo.R;
import co.syvizo.controller.SectionSelectionImp;
import co.syvizo.m.getpacks.data.section.Category;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionGroup;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.onboarding.VocabularyDataController;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.store3.OnBoardingSectionGroupStoreFragment;
import co.syvizo.store3.OnBoardingSectionNodeStoreFragment;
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
import co.syvizo.view.onboarding.OnBoardingAdapter;
import co.syvizo.view.onboarding.OnBoardingCategoryFragment;
import co.syvizo.view.onboarding.OnBoardingImageGetterInterface;
import co.syvizo.view.onboarding.OnBoardingLanguagesFragment;
import co.syvizo.view.onboarding.OnBoardingSectionGroupFragment;
import co.syvizo.view.onboarding.OnBoardingSectionNodeFragment;
import co.syvizo.view.shoutbar.items.ShoutbarUpsellItem;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Serves as the pager's action callback for its fragments and as their image source.
 */
public class OnBoardingActivity extends AbstractActivity implements CustomFragmentPagerAdapter.OnFragmentAction, OnBoardingImageGetterInterface {

    private static final LLog LOG = LLogImpl.getLogger(OnBoardingActivity.class);

    // Data components
    private List<Category> categories = new ArrayList<Category>();
    /**
     * Starts empty and is replaced as a whole by the controller's map once a download succeeds.
     */
    private SparseArray<VocabularyLanguage> languages = new SparseArray<>();

    // Views
    private CustomViewPager viewPager;
    private OnBoardingAdapter pagerAdapter;
    private UYBLoadingScreen loadingScreen;

    private VocabularyDataController dataController;
    /**
     * Records which concrete fragment class was created in initViewMainAdapter, so getFragmentPage
     * can find the section pages in either variant.
     */
    private Class <? extends InterceptingFragment> onBoardingSectionGroupFragmentClass;
    private Class <? extends InterceptingFragment> onBoardingSectionNodeFragmentClass;

    private SectionSelectionImp sectionSelectionImp;
    /**
     * Fallback drawables for CourseImageHelper, loaded under fixed cache keys when the activity
     * instance is built, before onCreate runs.
     */
    private BitmapDrawable defaultCategory =
            BitmapCache.getInstance()
            .createBitmapByKeyWithReferenceWithoutRecycling(
                    "Vocabulary.category_icon.default_ob",
                    R.drawable.ob_default);
    private BitmapDrawable defaultFlag =
            BitmapCache.getInstance()
            .createBitmapByKeyWithReferenceWithoutRecycling(
                    "Vocabulary.language_flag.default",
                    R.drawable.vocab_flag_default);

    private BitmapDrawable defaultSection =
            BitmapCache.getInstance()
            .createBitmapByKeyWithReferenceWithoutRecycling(
                    "Vocabulary.section_icon.default",
                    R.drawable.vocab_course_default_icon);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // sectionSelectionImp must exist before the data controller, which takes it, and init
        // needs the data controller for the dialog listener and sets loadingScreen before it is
        // shown.
        this.sectionSelectionImp = new SectionSelectionImp(this);
        this.dataController = new VocabularyDataController(this, sectionSelectionImp);
        init();
        loadingScreen.show();
        setTimeOfNextShoutbarUpsellItem();
    }

    private void setTimeOfNextShoutbarUpsellItem() {
        ShoutbarUpsellItem.setNextRandomShowTime();
    }


    private void init() {
        initView();
        initViewMainAdapter();
        initFinishDialogListener();
    }


    /**
     * Only a Boolean true counts as a failed download and just closes the activity; false or any
     * non-Boolean argument leads to EntryActivity.
     */
    private void initFinishDialogListener() {
        dataController.setDialogListener(new VocabularyDataController.DownloadDialogListener() {
            @Override
            public void onPositiveClick(Object obj) {

                boolean downloadFailed = false;
                if (obj instanceof Boolean) {
                    downloadFailed = (Boolean) obj;
                }

                if (downloadFailed == false) {
                    finishAndStartEntryActivity(OnBoardingActivity.this);
                } else {
                    finish();
                }
            }
        });
    }


    private void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPagerMain);
        loadingScreen = (UYBLoadingScreen) findViewById(R.id.loadingScreen);
    }


    /**
     * Store-three users get the store subclasses; because they are subclasses, the instanceof
     * checks in onSelect still route them to the base-class handlers.
     */
    private void initViewMainAdapter() {
        OnBoardingSectionGroupFragment onBoardingSectionGroupFragment;
        OnBoardingSectionNodeFragment onBoardingSectionNodeFragment;

        if (StoreSelector.isStoreThreeUser()) {
            onBoardingSectionGroupFragment = new OnBoardingSectionGroupStoreFragment();
            this.onBoardingSectionGroupFragmentClass = OnBoardingSectionGroupStoreFragment.class;

            onBoardingSectionNodeFragment = new OnBoardingSectionNodeStoreFragment();
            this.onBoardingSectionNodeFragmentClass = OnBoardingSectionNodeStoreFragment.class;
        } else {
            onBoardingSectionGroupFragment = new OnBoardingSectionGroupFragment();
            onBoardingSectionGroupFragmentClass = OnBoardingSectionGroupFragment.class;

            onBoardingSectionNodeFragment = new OnBoardingSectionNodeFragment();
            onBoardingSectionNodeFragmentClass = OnBoardingSectionNodeFragment.class;
        }

        pagerAdapter = new OnBoardingAdapter(
                getSupportFragmentManager(),
                onBoardingSectionGroupFragment,
                onBoardingSectionNodeFragment);

        // With swiping off, the page changes only through switchFragment and onBack.
        viewPager.setSwipeActive(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume until the data is downloaded, so coming back to the activity
        // retries a download that failed.
        if (!dataController.isDownloaded()) {
            dataController.downloadDataFromServer(this, createActionCallback());
        }
    }

    private StartActionCallback<Boolean> createActionCallback() {
        return new StartActionCallback<Boolean>() {
            @Override
            public void startAction(Boolean result) {
                // On failure the old categories and languages stay as they were, and only the
                // loading screen is dismissed.
                if (result) {
                    categories = dataController.getCategories();
                    languages = dataController.getLanguages();
                    updateCategoryFragment();
                }

                loadingScreen.postDismiss();
            }
        };
    }

    private void updateCategoryFragment() {
        int item = getFragmentPage(OnBoardingCategoryFragment.class);
        // A negative page means the lookup failed, and getFragmentPage has already dealt with
        // that.
        if (item >= 0) {
            OnBoardingCategoryFragment fragmentCategory = (OnBoardingCategoryFragment) pagerAdapter.getItem(item);
            fragmentCategory.sendMessage(categories);
        }
    }


    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {

        // Implementation does nothing
    }


    @Override
    protected void openSliders() {

        // Implementation does nothing
    }


    @Override
    public void onTouch(Object obj) {
    }


    /**
     * Refreshing is refused only while the controller is downloading.
     */
    @Override
    public boolean canRefresh() {

        if (dataController.isDownloading())
            return false;
        else
            return true;

    }


    /**
     * A negative category id means the math choice: it turns on the math lockscreen, leaves for
     * EntryActivity and returns false so the vocabulary steps are skipped. For example, id -1 goes
     * to math, while id 0 or 7 goes to vocabulary and returns true.
     */
    private boolean categorySelected(VocabularyDataController.UserSelectionHolder userSelection) {
        int id = userSelection.category.getId();
        if (id < 0) {
            LOG.i("MATH SELECTED.");
            mathSelected();
            return false;
        } else {
            LOG.i("VOCAB SELECTED.");
            vocabSelected();
            return true;
        }
    }

    private void vocabSelected() {
        setLockscreenActive(false, true);
    }


    private void mathSelected() {
        setLockscreenActive(true, false);
        finishAndStartEntryActivity(this);
    }

    /**
     * Writes both flags, so exactly the requested mode is stored and the other is turned off.
     */
    public void setLockscreenActive(boolean mathActive, boolean vocabActive) {
        UYBPreferenceHelper.setMathActive(mathActive);
        UYBPreferenceHelper.setVocabularyActive(vocabActive);
    }


    /**
     * Finishes the given activity if it is non-null, then always starts EntryActivity from this
     * context in a new task.
     */
    private void finishAndStartEntryActivity(Activity activity) {

        if (activity != null) {
            activity.finish();
        }

        Intent intent = new Intent(this, EntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Dispatch depends on the fragment now shown, not on the type of obj; each handler then checks
     * the type of obj and ignores any that does not match.
     */
    @Override
    public void onSelect(Object obj) {
        LOG.d("FRAGMENT PAGE = " + viewPager.getCurrentItem());
        InterceptingFragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());

        if (fragment instanceof OnBoardingCategoryFragment) {
            handleCategoryFragmentObj(obj);
        } else if (fragment instanceof OnBoardingLanguagesFragment) {
            handleLanuageFragmentObj(obj);
        } else if (fragment instanceof OnBoardingSectionGroupFragment) {
            handleSectionGroupObj(obj);
        } else if (fragment instanceof OnBoardingSectionNodeFragment) {
            handleSectionNodeObj(obj);
        } else {
            LOG.w("onSelect: unknown Fragment");
        }


    }


    private void handleSectionNodeObj(Object obj) {
        if (obj instanceof VocabularyDataController.UserSelectionHolder) {
            scheduleDownload((VocabularyDataController.UserSelectionHolder) obj);
        }
    }


    /**
     * The holder is stored and the change list rebuilt first; the download starts only if the
     * controller accepts the size of the list, and otherwise nothing visible happens.
     */
    private void scheduleDownload(VocabularyDataController.UserSelectionHolder userSelectionHolder) {
        dataController.setUserSelectionHolder(userSelectionHolder);
        dataController.updateChangeList();
        if (dataController.isValidChangeListSize()) {
            LOG.d("start download");
            startDownload();
        }
    }


    private void startDownload() {
        loadingScreen.show();
        // Passes this activity's class to the controller and shows the loading screen during the
        // transfer.
        dataController.startDownload(getClass());
    }


    /**
     * If none of the selected elements is a SectionGroup, the node page is skipped and the
     * download is scheduled at once. For example, a selection of [node, node] downloads directly,
     * while [group, node] opens the node page with the stored holder.
     */
    private void handleSectionGroupObj(Object obj) {
        if (obj instanceof VocabularyDataController.UserSelectionHolder) {
            updateUserSelections((VocabularyDataController.UserSelectionHolder) obj);

            List<SectionElement> sectionElements = dataController.getUserSelectionHolder().sectionElements;
            boolean sectionSelected = false;

            LOG.d("sectionElements.size() " + sectionElements.size());
            for (SectionElement sectionElement : sectionElements) {
                if (sectionElement instanceof SectionGroup) {
                    sectionSelected = true;
                }
            }

            if (!sectionSelected) {
                LOG.d("USER ONLY SELECTED NOTES");
                handleSectionNodeObj(obj);
            } else {
                int nextItem = getFragmentPage(onBoardingSectionNodeFragmentClass);
                if (nextItem >= 0) {
                    updateNodeFragment(nextItem);

                    onContinue(nextItem); // Fragment switch
                }
            }
        }
    }


    /**
     * Gives the node fragment the current selection holder before the pager moves to it.
     */
    private void updateNodeFragment(int nextItem) {
        OnBoardingSectionNodeFragment item = (OnBoardingSectionNodeFragment) pagerAdapter.getItem(nextItem);
        OnBoardingSectionNodeFragment nodeFragment = (OnBoardingSectionNodeFragment) pagerAdapter.getItem(nextItem);
        nodeFragment.setSelectionHolder(dataController.getUserSelectionHolder());
    }


    private void updateUserSelections(VocabularyDataController.UserSelectionHolder userSelectionHolder) {
        dataController.setUserSelectionHolder(userSelectionHolder);

        for (SectionElement elem : dataController.getUserSelectionHolder().sectionElements) {
            LOG.i("ELEMENT ID: " + elem.getId() + " TITLE : " + elem.getTitle());
        }
    }


    /**
     * Stores the chosen languages, primes the section group page with the selection holder, then
     * switches to that page; other object types are ignored.
     */
    private void handleLanuageFragmentObj(Object obj) {
        if (obj instanceof VocabularyDataController.LanguageSelectionHolder) {
            updateUserLanguageSelection((VocabularyDataController.LanguageSelectionHolder) obj);

            int nextItem = getFragmentPage(onBoardingSectionGroupFragmentClass);
            if (nextItem >= 0) {
                updateSectionGroupFragment(nextItem);

                onContinue(nextItem); // Fragment switch
            }
        }
    }


    /**
     * The group page reads the holder set by the category step, so updateUserSelections must have
     * run before this.
     */
    private void updateSectionGroupFragment(int nextItem) {
        OnBoardingSectionGroupFragment groupFragment = (OnBoardingSectionGroupFragment) pagerAdapter.getItem(nextItem);
        groupFragment.setSelectionHolder(dataController.getUserSelectionHolder());
    }


    /**
     * The logging dereferences tarLang and srcLang, so both must be set on the holder.
     */
    private void updateUserLanguageSelection(VocabularyDataController.LanguageSelectionHolder selectedLanugaes) {
        dataController.setUserLanugeSelectionHolder(selectedLanugaes);

        LOG.i("SELECTED LANGUAGES: ");
        LOG.i("TARGET ID: " + selectedLanugaes.tarLang.getId());
        LOG.i("NATIVE ID: " + selectedLanugaes.srcLang.getId());
    }


    /**
     * Continues into the vocabulary pages only when categorySelected returns true; the math path
     * has already left the activity by then.
     */
    private void handleCategoryFragmentObj(Object obj) {
        if (obj instanceof VocabularyDataController.UserSelectionHolder) {
            VocabularyDataController.UserSelectionHolder userSelectionHolder =
                    (VocabularyDataController.UserSelectionHolder) obj;

            if (categorySelected(userSelectionHolder)) {
                continueToVocabularyOnboarding(userSelectionHolder);
            }
        }
    }


    /**
     * The holder is stored first because updateLangugeFragment reads the category back from the
     * controller through getSectionsForLanguages.
     */
    private void continueToVocabularyOnboarding(VocabularyDataController.UserSelectionHolder userSelectionHolder) {
        updateUserSelections(userSelectionHolder);

        LOG.i("SELECTED CATEGORY: ");
        LOG.i("TITLE: " + userSelectionHolder.category.getTitle());
        LOG.i("NATIVE ID: " + userSelectionHolder.category.getId());

        int nextItem = getFragmentPage(OnBoardingLanguagesFragment.class);
        if (nextItem >= 0) {
            updateLangugeFragment(nextItem);

            onContinue(nextItem); // Fragment switch
        }
    }


    private void updateLangugeFragment(int nextItem) {
        OnBoardingLanguagesFragment langFragment = (OnBoardingLanguagesFragment) pagerAdapter.getItem(nextItem);
        langFragment.setCategorySections(getSectionsForLanguages());
        langFragment.setLanguages(languages);
    }

    /**
     * Returns an empty list when the stored holder has no category, and otherwise returns every
     * section of that category.
     */
    public List<VocabularySection> getSectionsForLanguages() {
        List<VocabularySection> sections = new ArrayList<VocabularySection>();

        if (dataController.getUserSelectionHolder().category != null) {
            sections = dataController
                    .getUserSelectionHolder()
                    .category.getAllSections();
        }

        return sections;
    }

    /**
     * Handlers pass the target page index boxed as an Integer; any other object is ignored.
     */
    @Override
    public void onContinue(Object obj) {
        if (obj instanceof Integer) {
            switchFragment((Integer) obj);
        }
    }


    /**
     * The target fragment is refreshed before the pager moves, and the index is capped at
     * getCount() before setCurrentItem.
     */
    private void switchFragment(int item) {
        int maxItem = pagerAdapter.getCount();
        pagerAdapter.getItem(item).refreshFragment();
        viewPager.setCurrentItem(Math.min(maxItem, item), true);
    }


    /**
     * Moves back one page and then refreshes the page that is now current. From page 0 the
     * activity finishes instead; for example, page 2 goes to page 1 and refreshes page 1.
     */
    @Override
    public void onBack(Object obj) {
        int prevItem = viewPager.getCurrentItem();

        prevItem--;
        if (prevItem < 0) {
            finish();
        } else {
            viewPager.setCurrentItem(Math.max(0, prevItem), true);
            pagerAdapter.getItem(viewPager.getCurrentItem()).refreshFragment();
        }
    }


    /**
     * super is not called, so the system back action does not finish the activity here; the
     * fragment on screen decides what back does.
     */
    @Override
    public void onBackPressed() {
        pagerAdapter.getItem(viewPager.getCurrentItem()).onBackPressFromActivity();
    }


    @Override
    protected void onDestroy() {
        // Clears the static image helper's state before the activity is torn down.
        CourseImageHelper.clear();
        super.onDestroy();
    }


    /**
     * Returns -1 unless the adapter finds the class. If the lookup throws a NullPointerException,
     * it reports the exception, cancels the download thread and leaves for EntryActivity; callers
     * check for a value of 0 or more.
     */
    private int getFragmentPage(Class<? extends InterceptingFragment> clazz){
        int page = -1;

        try {
            page = pagerAdapter.getFragmentPage(clazz);
        } catch (NullPointerException e) {
            ExceptionHandler.logAndSendException(e);    // Log and send Exception
            dataController.cancelDownloadThread();

            finishAndStartEntryActivity(this);

        }
        return page;
    }

    /**
     * Each image getter delegates to CourseImageHelper with the shared section selection and falls
     * back to its matching default drawable.
     */
    @Override
    public BitmapDrawable getCategoryIcon(Category category) {
        return CourseImageHelper.getCategoryIcon(category, this.sectionSelectionImp, true, this.defaultCategory);
    }

    @Override
    public BitmapDrawable getLanguageFlag(VocabularyLanguage vocabularyLanguage) {
        return CourseImageHelper.getLanguageFlag(vocabularyLanguage, this.sectionSelectionImp, this.defaultFlag);
    }

    @Override
    public BitmapDrawable getSectionIcon(SectionElement section) {
        return CourseImageHelper.getSectionIcon(section, this.sectionSelectionImp, true, this.defaultSection);
    }

}
