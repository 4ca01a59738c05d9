/*
 * Runs a two-step onboarding screen where the user first picks a target language, then a native
 * (source) language, from a horizontal Gallery of flags. The host sets the language lookup and the
 * vocabulary sections through the setters, and the activity must implement both callback
 * interfaces cast in onAttach. On each resume, refreshFragment asks the host whether it may
 * refresh, then builds the list for the current step. Continue and back flip isTargetLangSelected
 * and rebuild the list, sliding the panels when triggered by the buttons. A step with fewer than
 * two choices is skipped, and the final pair goes to the host through onSelect.
 */
package co.syvizo.view.onboarding;

import android.app.Activity;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.AbstractController;
import co.syvizo.database.dao.VocabularyLanguageDao;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.exceptions.ErrorDialogs;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.LanguageListGenerationExeption;
import co.syvizo.onboarding.VocabularyDataController;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.SlidingPanel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OnBoardingLanguagesFragment extends InterceptingFragment {

    /*
     * --------------------------------- constants - static ---------------------------------
     */

    private static final float UNSELECTED_SCALING = 0.8f;
    /**
     * Flags are shown at 80% size (UNSELECTED_SCALING) when bound in getView and by
     * resetHighlights; the selected flag is put back to this full size.
     */
    private static final float SELECTED_SCALING = 1.0f;



    /*
     * --------------------------------- vars - static ---------------------------------
     */

    private static final LLog LOG = LLogImpl.getLogger(OnBoardingLanguagesFragment.class);



    /*
     * --------------------------------- vars - private ---------------------------------
     */

    private Gallery galleryChooseLang;
    /**
     * Holds its own languages list, separate from the fragment's languages lookup; it is created
     * in onCreateView before initGallery attaches it.
     */
    private ChooseLangAdapter chooseLangAdapter;

    private ImageView imageViewContinue;
    private ImageView imageViewGoBack, imageViewSibtitleLanguage;
    private ImageView imageViewLanguage;
    private TextView textViewDescription;
    private TextView textViewTitle;
    private TextView textViewInfo;
    private View linearLayoutInfo;
    private View feedbackButton;



    /*
     * --------------------------------- other fields ---------------------------------
     */

    private SparseArray<VocabularyLanguage> languages = new SparseArray<>();
    /**
     * Consulted before languages when building the native list, so an entry here with the same id
     * replaces the one from languages.
     */
    private SparseArray<VocabularyLanguage> languagesNative = new SparseArray<>();
    private List<VocabularySection> categorySections = new ArrayList<>();

    /**
     * Both start as placeholder languages with id -1; with that id, generateSelectKey finds no key
     * and falls back to index 0, the first entry.
     */
    private VocabularyLanguage selectedTargetLang = new VocabularyLanguage(-1), selectedNativeLang = new VocabularyLanguage(-1);
    /**
     * false means the target list is showing, true means the native list is showing; this decides
     * which list is built, which selection the Gallery updates, which texts appear and what back
     * and continue do.
     */
    private boolean isTargetLangSelected = false;
    /**
     * Set whenever the native list is built; when true on the native step, handleCreatedList goes
     * straight to nextFragment.
     */
    private boolean singleNativLanguage;
    /**
     * Set whenever the target list is built; when true on the target step, handleCreatedList skips
     * ahead to the native list.
     */
    private boolean singleTarLanguage;

    /**
     * true after back and false after continue; animatedSwitchText closes the chooser panel
     * sliding one way and reopens it sliding the other.
     */
    private boolean moveDirectionLeft;
    private SlidingPanel slidingPanelTopBar, slidingPanelLangChooser, slidingPanelMain;
    private PorterDuffColorFilter porterColorFilterBackground;
    /**
     * Lets createLanguageList skip re-selecting the target item while the native list is showing.
     */
    private boolean nativeLanguageListOpen;
    private OnBoardingImageGetterInterface imageInterface;
    /**
     * true while animatedSwitchText runs; it blocks the back and continue handlers and a second
     * animation until an open animation ends.
     */
    private boolean isSwitching;
    /**
     * Host callback used for canRefresh, onBack and onSelect; it stays null if the activity does
     * not implement it.
     */
    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;
    private View mainView;


    /*
     * --------------------------------- overridden / interfaces ---------------------------------
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_onboarding_lang, container, false);


        // The adapter must exist before initGallery attaches it.
        chooseLangAdapter = new ChooseLangAdapter(inflater);

        // Must run before initView, which applies this filter to the main panel's background.
        initColorFilter();

        initView(mainView);
        initGallery();
        initOnClickListener();

        return mainView;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // If the first cast throws, onFragmentAction is never assigned, so canRefresh returns
            // false and nextFragment never calls onSelect.
            imageInterface = (OnBoardingImageGetterInterface) activity;
            onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;

        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list for the current step is rebuilt on every resume, without animation.
        refreshFragment();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();

        // An empty section list would make createTargetList throw and show the error dialog, so
        // the build waits until sections are set.
        if (canRefresh()) {
            if (categorySections.isEmpty()) {
                LOG.w("CAN NOT CREATE LANGUAGE LIST: SECTIONS LIST IS EMPTY! WAIT...");
            } else {
                createLanguageList();
            }
        }
    }

    private boolean canRefresh() {
        // With no host callback, refreshing is refused.
        return (onFragmentAction != null) ? onFragmentAction.canRefresh() : false;
    }

    private void initColorFilter() {
        porterColorFilterBackground = ResourceHelper.getColorFilter(getResources().getColor(R.color.brown_alpha_3f));

    }

    private void initView(View mainView) {
        // buttons
        imageViewGoBack = (ImageView) mainView.findViewById(R.id.imageViewGoBack);
        imageViewContinue = (ImageView) mainView.findViewById(R.id.imageViewContinue);

        // Images
        imageViewLanguage = (ImageView) mainView.findViewById(R.id.imageViewLanguage);
        imageViewSibtitleLanguage = (ImageView) mainView.findViewById(R.id.imageViewTargetLang);

        // feedback
        feedbackButton = mainView.findViewById(R.id.feedbackButton);

        linearLayoutInfo = mainView.findViewById(R.id.linearLayoutInfo);
        // TextViews
        textViewDescription = (TextView) mainView.findViewById(R.id.textViewSubtitle);
        textViewTitle = (TextView) mainView.findViewById(R.id.textViewTitle);
        textViewInfo = (TextView) mainView.findViewById(R.id.textViewInfo);

        // gallery
        galleryChooseLang = (Gallery) mainView.findViewById(R.id.galleryChooseLang);

        // sliding Panels
        slidingPanelTopBar = (SlidingPanel) mainView.findViewById(R.id.slidingTopBar);
        slidingPanelMain = (SlidingPanel) mainView.findViewById(R.id.slidingPanelMain);
        // Tints the main panel's background with the brown color filter built in initColorFilter.
        slidingPanelMain.getBackground().setColorFilter(porterColorFilterBackground);
        slidingPanelLangChooser = (SlidingPanel) mainView.findViewById(R.id.slidingPanelLangChooser);
    }

    private void initGallery() {
        galleryChooseLang.setAdapter(chooseLangAdapter);
        galleryChooseLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                // The Gallery can report a selection without a view, so nothing is changed in that
                // case.
                if (view != null) {
                    ChooseLangAdapter.ViewHolder holder = (ChooseLangAdapter.ViewHolder) view.getTag();
                    // The language is recorded first; then every flag is shrunk and the selected
                    // one enlarged. Both scalings are posted and run in posting order, so the
                    // selected flag ends at full size.
                    setLanguageSelections(holder);
                    resetHighlights(galleryChooseLang);
                    highlightItem(view.findViewById(R.id.imageViewLang));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing here
            }
        });

    }

    /**
     * Static so the inner adapter can call it too; a null view is ignored.
     */
    private static void scaleView(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Sets the language item
     * @param holder
     */
    private void setLanguageSelections(ChooseLangAdapter.ViewHolder holder) {
        // Gallery selection updates the target choice on the target step and the native choice on
        // the native step.
        if (!isTargetLangSelected) {
            selectedTargetLang = holder.langHolder;
        } else {
            selectedNativeLang = holder.langHolder;
        }
    }

    private void initOnClickListener() {
        imageViewGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnBackClicked();
            }
        });
        imageViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnContinueClicked();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a feedback mail whose title comes from the language-selection support
                // string.
                AbstractController abstractController = new AbstractController(UYBApplication.get());
                abstractController.sendFeedbackMail(getString(R.string.support_mail_title_vocabulary_language_selection));
            }
        });
    }

    /*
     * --------------------------------- methods ---------------------------------
     */

    private void createLanguageList() {
        // Rebuilds the list for the current step without animation.
        switchLanguageSelection(false);

        // On the target step, selects the previous target again by its index in the adapter's new
        // list; e.g. if id 7 is at index 2, Gallery item 2 is selected.
        if (selectedTargetLang != null && !nativeLanguageListOpen) {
            selectLanguageItem(generateSelectKey(chooseLangAdapter.languages, selectedTargetLang.getId()));
        }
    }

    private void selectLanguageItem(int toSelectKey) {
        // generateSelectKey never returns a negative index, so this only caps the upper end.
        final int selectKey = checkKey(toSelectKey);
        // Both runnables are posted so they run after the layout triggered by
        // notifyDataSetChanged. The first treats selectKey as a child index among the Gallery's
        // current children; the second scrolls the Gallery to the adapter position.
        galleryChooseLang.post(new Runnable() {
            @Override
            public void run() {
                View view = galleryChooseLang.getChildAt(selectKey);
                if (view != null) {
                    highlightItem(view.findViewById(R.id.imageViewLang));
                }
            }
        });

        galleryChooseLang.post(new Runnable() {
            @Override
            public void run() {
                galleryChooseLang.setSelection(selectKey, true);
            }
        });
    }

    /**
     * This clamps against the adapter count. With an empty list, it yields -1.
     */
    private int checkKey(int toSelectKey) {
        int childCount = chooseLangAdapter.getCount();
        // Example: with 3 items, a key of 5 becomes 2.
        if (toSelectKey >= childCount) {
            toSelectKey = childCount-1;
        }
        return toSelectKey;
    }

    private void resetHighlights(ViewGroup adapterView) {
        // Shrinks the flag inside each visible child, or the child itself when it has no flag
        // view.
        for (int i = 0; i < adapterView.getChildCount(); i++) {
            View childView = adapterView.getChildAt(i);

            View languageImage = childView.findViewById(R.id.imageViewLang);
            if (languageImage != null) {
                resetHighlightedItem(languageImage);
            } else {
                resetHighlightedItem(childView);
            }
        }
    }

    /**
     * Posted so the scale is applied after pending layout and after any earlier posted reset.
     */
    private void highlightItem(final View view) {
        galleryChooseLang.post(new Runnable() {
            @Override
            public void run() {
                scaleView(view, SELECTED_SCALING);
            }
        });
    }

    private void resetHighlightedItem(final View view) {
        galleryChooseLang.post(new Runnable() {
            @Override
            public void run() {
                scaleView(view, UNSELECTED_SCALING);
            }
        });
    }

    /**
     * When a list cannot be built, the error is logged and reported, a generic error dialog is
     * shown, and the adapter keeps its old list.
     */
    private void switchLanguageSelection(boolean animated) {
        try {
            tryToCreateLanguageListsAndSwitch(animated);
        } catch (LanguageListGenerationExeption e) {
            ExceptionHandler.logAndSendException(e);
            ErrorDialogs.getSomethingWentWrongDialog(getActivity()).show();
        }
    }

    private void tryToCreateLanguageListsAndSwitch(boolean animated) throws LanguageListGenerationExeption {
        SparseArray<VocabularyLanguage> switchedList;
        int selectKey;

        // The target list preselects the previous target; the native list preselects the current
        // native choice or, failing that, the language matching the device locale.
        if (!isTargetLangSelected) {
            switchedList = createTargetList();
            selectKey = generateSelectKey(switchedList, selectedTargetLang.getId());
            nativeLanguageListOpen = false;
        } else {
            switchedList = createNativList(selectedTargetLang);
            selectKey = generateSelectKey(switchedList, getNativeLangIdFromDevice());
            nativeLanguageListOpen = true;
        }

        handleCreatedList(switchedList, selectKey, animated);
    }

    private void handleCreatedList(SparseArray<VocabularyLanguage> switchedList, int selectKey, boolean animated) {
        // With one native choice, the native step is skipped and the selection goes straight to
        // the host. If there is also only one target, the target branch below runs first, then
        // this branch on the recursive call.
        if (singleNativLanguage && isTargetLangSelected) {
            nextFragment();
        } else if (singleTarLanguage && !isTargetLangSelected) {
            // only one target language: skip directly to the native language list
            isTargetLangSelected = true;
            // The recursion ends because isTargetLangSelected is now true and the native branch
            // runs.
            switchLanguageSelection(animated);
        } else {
            // Only replaces the data; notifyDataSetChanged is called later, in the text switch
            // paths.
            chooseLangAdapter.setList(switchedList);
            switchText(animated, selectKey);
        }
    }

    private void switchText(boolean animated, int itemToSelect) {
        if (animated) {
            animatedSwitchText(itemToSelect);
        } else {
            noAnimatedSwitchText(itemToSelect);
        }
    }

    private void switchFragmentOrCreateLanguageList() {
        isTargetLangSelected = false;
        if (singleTarLanguage) {
            mainView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            switchLanguageSelection(false);
        }
    }

    private SparseArray<VocabularyLanguage> createTargetList() throws LanguageListGenerationExeption {
        SparseArray<VocabularyLanguage> targetList = new SparseArray<VocabularyLanguage>();

        // A missing or empty language lookup or section list throws, which switchLanguageSelection
        // turns into the error dialog.
        if (languages == null || languages.size() <= 0 || categorySections == null || categorySections.isEmpty()) {
            throw new LanguageListGenerationExeption(languages, categorySections);
        }

        targetList = createList();
        singleTarLanguage = (targetList.size() < 2);

        final int key = generateSelectKey(targetList, (selectedTargetLang == null) ? -1 : selectedTargetLang.getId());
        selectedTargetLang = checkAndGetLanguage(targetList.valueAt(key), selectedTargetLang);

        return targetList;
    }

    private SparseArray<VocabularyLanguage> createList() throws LanguageListGenerationExeption {
        VocabularyLanguage holder;
        SparseArray<VocabularyLanguage> targetList = new SparseArray<VocabularyLanguage>();

        // Collects each distinct target language named by a section. Example: target ids 5, 3, 5
        // give {3, 5}. SparseArray keeps keys sorted, so the Gallery shows languages by ascending
        // id, not in section order.
        for (VocabularySection elem : categorySections) {
            holder = languages.get(elem.getTargetLanguageId());
            // Sections whose target id is missing from languages are logged and left out.
            if (holder == null) {
                LOG.w("HOLDER WAS NULL FOR LANGUAGE WITH ID: " + elem.getTargetLanguageId());
                continue;
            }

            if (targetList.get(holder.getId()) == null) {
                targetList.put(holder.getId(), holder);
            }
        }

        // Throws when no section's target language resolved.
        if (targetList.size() < 1) {
            throw new LanguageListGenerationExeption(languages, categorySections);
        }

        singleTarLanguage = (targetList.size() < 2);
        // Keeps the previous target if it is still listed, otherwise takes the first entry; size
        // is at least 1 here, so index 0 exists.
        final int key = generateSelectKey(targetList, (selectedTargetLang == null) ? -1 : selectedTargetLang.getId());
        selectedTargetLang = checkAndGetLanguage(targetList.valueAt(key), selectedTargetLang);

        return targetList;
    }

    private SparseArray<VocabularyLanguage> createNativList(VocabularyLanguage selectedTargetLang) {
        SparseArray<VocabularyLanguage> nativList = new SparseArray<VocabularyLanguage>();
        // With no target chosen, null is returned instead of a list.
        if (selectedTargetLang == null) {
            nativList = null;
        } else {
            for (VocabularySection section : categorySections) {
                // Only sections teaching the chosen target contribute their source language; each
                // id is added once.
                if (selectedTargetLang.getId() == section.getTargetLanguageId()) {
                    VocabularyLanguage language = languages.get(section.getSourceLanguageId());
                    if (language == null) {
                        LOG.w("Can't add language for section \"" + section.getTitle() + "\". Gotten language is null!");
                        continue;
                    }
                    int id = language.getId();
                    if (nativList.get(id) == null) {
                        if (languagesNative.get(id) == null ) {
                            nativList.put(language.getId(), language);
                        } else {
                            nativList.put(languagesNative.get(id).getId(), languagesNative.get(id));
                        }
                    }
                }
            }

            // true for zero or one entry.
            singleNativLanguage = (nativList.size() < 2);

            final int key = generateSelectKey(nativList, getNativeLangIdFromDevice());
            // Preselects the current native choice or the device language if listed, otherwise the
            // first entry.
            selectedNativeLang = checkAndGetLanguage(nativList.valueAt(key), selectedNativeLang);
        }

        return nativList;
    }

    private VocabularyLanguage checkAndGetLanguage(VocabularyLanguage value, VocabularyLanguage defaultLang) {
        return (value == null) ? defaultLang : value;
    }

    /**
     * indexOfKey is negative for a missing id, so the result falls back to 0. Example: keys {2, 5,
     * 9} give 1 for id 5 and 0 for id 4.
     */
    private int generateSelectKey(SparseArray<VocabularyLanguage> list, int languageId) {
        return Math.max(list.indexOfKey(languageId), 0);
    }

    private void handleOnContinueClicked() {
        // Ignored while a step animation is running.
        if (!isSwitching) {
            if (!isTargetLangSelected) {
                // Moves from the target step to the native step, sliding the chooser in the
                // continue direction.
                isTargetLangSelected = true;
                moveDirectionLeft = false;
                switchLanguageSelection(true);
            } else {
                // On the native step, continue finishes the selection.
                nextFragment();
            }
        }
    }

    private void handleOnBackClicked() {
        // Ignored while a step animation is running.
        if (!isSwitching) {
            if (!isTargetLangSelected || singleTarLanguage) {
                // On the target step, or when the target step is skipped, back leaves this
                // fragment through the host. On the native step, it returns to the target list,
                // sliding the other way.
                onFragmentAction.onBack(null);
            } else {
                isTargetLangSelected = false;
                moveDirectionLeft = true;
                switchLanguageSelection(true);
            }
        }
    }

    private void nextFragment() {
        final VocabularyDataController.LanguageSelectionHolder languageSelectionHolder = new VocabularyDataController.LanguageSelectionHolder();
        languageSelectionHolder.srcLang = selectedNativeLang;
        languageSelectionHolder.tarLang = selectedTargetLang;

        // onSelect is posted so it runs after the current click or refresh work, and the host
        // callback is re-checked when it runs.
        if (selectedNativeLang != null && selectedTargetLang != null) {
            imageViewContinue.post(new Runnable() {
                @Override
                public void run() {
                    if (onFragmentAction != null) {
                        onFragmentAction.onSelect(languageSelectionHolder);
                    }
                }
            });
        }
    }

    private void noAnimatedSwitchText(final int itemToSelect) {
        // Order matters: the Gallery is refreshed with the new list, the texts are updated, then
        // the item is selected through posted runnables.
        chooseLangAdapter.notifyDataSetChanged();
        switchInfoTexts();
        selectLanguageItem(itemToSelect);
    }

    private void animatedSwitchText(final int itemToSelect) {
        // A second call during an animation is dropped, so it cannot close the panels again
        // midway.
        if (!isSwitching) {
            isSwitching = true;
            // Runs when the chooser panel has closed: it refreshes the Gallery and selects the
            // item while hidden, then reopens the panel more slowly (250 vs 150) sliding the
            // opposite way.
            SlidingPanel.OnEndAnimation onEndAnimationMain = new SlidingPanel.OnEndAnimation() {
                @Override
                public void endAnimation() {
                    chooseLangAdapter.notifyDataSetChanged();
                    selectLanguageItem(itemToSelect);
                    slidingPanelLangChooser.setSlideDown((!moveDirectionLeft));
                    slidingPanelLangChooser.setSpeed(250);
                    slidingPanelLangChooser.open(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Whichever of the two open animations ends first clears the flag.
                            isSwitching = false;
                        }
                    });
                }
            };

            // Runs when the top bar has closed: it swaps the texts and the picture while hidden,
            // then reopens the bar.
            SlidingPanel.OnEndAnimation onEndAnimationTop = new SlidingPanel.OnEndAnimation() {
                @Override
                public void endAnimation() {
                    switchInfoTexts();
                    switchPicture();
                    slidingPanelTopBar.open(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isSwitching = false;
                        }
                    });
                }
            };

            // Both panels close at the same time; their content changes only in the end callbacks
            // above.
            slidingPanelTopBar.close(onEndAnimationTop);
            slidingPanelLangChooser.setSlideDown(moveDirectionLeft);
            slidingPanelLangChooser.setSpeed(150);
            slidingPanelLangChooser.close(onEndAnimationMain);
        }
    }

    private void switchInfoTexts () {
        // INVISIBLE hides the info row but keeps its space, so the layout does not shift between
        // steps.
        if (!isTargetLangSelected) {
            textViewDescription.setText(getString(R.string.onboarding_lang_subtitle_target_language));
            textViewTitle.setText(getString(R.string.onboarding_lang_title_target_lanuage));
            linearLayoutInfo.setVisibility(View.INVISIBLE);
        } else {
            textViewTitle.setText(getString(R.string.onboarding_lang_title_source_lanuage));
            if (selectedTargetLang != null ) {
                textViewDescription.setText(getString(R.string.onboarding_lang_subtitle_source_language));
                // On the native step, the info row shows the chosen target's name and flag.
                textViewInfo.setText(getString(R.string.onboarding_lang_info_text, selectedTargetLang.getLanguage()));
                imageViewSibtitleLanguage.setImageDrawable(getLanguageFlag(selectedTargetLang));
                linearLayoutInfo.setVisibility(View.VISIBLE);
            } else {
                textViewDescription.setText(getString(R.string.onboarding_lang_subtitle_source_language));
                linearLayoutInfo.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void switchPicture () {
        // Only the animated path calls this, so the picture changes only on animated step
        // switches.
        if (!isTargetLangSelected) {
            imageViewLanguage.setImageDrawable(getResources().getDrawable(R.drawable.vocab_source_language_graphic));
        } else {
            imageViewLanguage.setImageDrawable(getResources().getDrawable(R.drawable.vocab_target_language_graphic));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracks the screen as "ActivityName/FragmentName".
        Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName(), getActivity());
    }

    /**
     * Lets the host choose the step before the next refresh builds its list.
     */
    public void setTargetLangSelected (boolean isTargetLangSelected) {
        this.isTargetLangSelected = isTargetLangSelected;
    }

    public BitmapDrawable getLanguageFlag (VocabularyLanguage vocabularyLanguage) {
        // Delegates to the host activity cast in onAttach.
        return imageInterface.getLanguageFlag(vocabularyLanguage);
    }

    public void setLanguages(SparseArray<VocabularyLanguage> languages) {
        // Lookup by language id used to resolve section ids; a null or empty lookup makes
        // createTargetList throw.
        this.languages = languages;
    }

    public List<VocabularySection> getCategorySections() {
        return categorySections;
    }

    public void setCategorySections(List<VocabularySection> categorySections) {
        // Must be non-empty before refreshFragment builds anything.
        this.categorySections = categorySections;
    }

    public VocabularyLanguage getNativeLang() {
        return selectedNativeLang;
    }

    public Integer getNativeLangId() {
        // Yields -1 when no native language is held.
        return (getNativeLang() == null) ? -1 : getNativeLang().getId();
    }

    public int getNativeLangIdFromDevice() {
        int langId = getNativeLangId();
        // A negative id means no usable native choice yet, so the device locale is tried.
        if (langId < 0) {
            langId = getFromDevice();
        }
        return langId;
    }

    private int getFromDevice() {
        // Stays -1 when no language matches the locale or the query throws SQLException.
        int i = -1;
        Locale locale = Locale.getDefault();

        try {
            VocabularyLanguage language = VocabularyLanguageDao.getLanguageByLocale(locale);
            if (language != null) {
                i = language.getId();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return i;
    }

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();
        // The hardware back key follows the same rules as the on-screen back button.
        handleOnBackClicked();
    }

    /*
     * --------------------------------- inner classes ---------------------------------
     */

    private class ChooseLangAdapter extends BaseAdapter {

        /*
         * ----------------------------- vars private -----------------------------
         */


        private SparseArray<VocabularyLanguage> languages = new SparseArray<VocabularyLanguage>();


        /*
         * ----------------------------- other private fields -----------------------------
         */

        private LayoutInflater layoutInflater;

        /*
         * ----------------------------- constructor and initialization -----------------------------
         */

        public ChooseLangAdapter(LayoutInflater inflater) {
            // Used in getView to inflate item views.
            layoutInflater = inflater;
        }


        /*
         * ----------------------------- methods -----------------------------
         */

        public void setList(SparseArray<VocabularyLanguage> languages) {
            // The caller must call notifyDataSetChanged for the Gallery to show the new list.
            this.languages = languages;
        }

        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public Object getItem(int i) {
            // Positions are indices into the SparseArray, not language ids.
            return languages.valueAt(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            VocabularyLanguage language = (VocabularyLanguage) getItem(i);
            String langName = language.getLanguage();
            BitmapDrawable langFlag = getLanguageFlag(language);

            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent; views are reused when the Gallery passes one back.
                convertView = layoutInflater.inflate(R.layout.item_language_flag, null);
            }
            // The holder cached in the tag is reused, so the child views are looked up only once
            // per view.
            if (convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                holder.imageViewLang = (ImageView) convertView.findViewById(R.id.imageViewLang);
                holder.textViewName = (TextView) convertView.findViewById(R.id.textViewLangName);

                convertView.setTag(holder);
            }

            holder.imageViewLang.setImageDrawable(langFlag);
            holder.textViewName.setText(langName);
            // Rebinding updates langHolder, so onItemSelected reads the language currently shown
            // in the view.
            holder.langHolder = language;
            // Every bound flag starts shrunk; the selection handlers enlarge the chosen one.
            scaleView(holder.imageViewLang , UNSELECTED_SCALING);
            convertView.setTag(holder);

            return convertView;
        }

        /**
         * Links an item view to its flag, name and language, read back in setLanguageSelections.
         */
        protected class ViewHolder {
            ImageView imageViewLang;
            TextView textViewName;
            VocabularyLanguage langHolder;
        }
    }
}
