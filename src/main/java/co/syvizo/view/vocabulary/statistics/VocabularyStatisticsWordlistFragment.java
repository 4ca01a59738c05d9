/*
 * Shows the user's word list next to three learning counts and lets them filter the list through a
 * search box. The host activity supplies the collaborators in onAttach. onResume then calls
 * refreshFragment, which either shows the controller's current list again or fills the counts and
 * reloads the full list through a thread, a Handler post and an AsyncTask. isSearchEnabled is the
 * shared search state: touching or clicking the search area turns it on, each text change starts
 * an async search whose result replaces the list only while it is still on, and the cancel icon
 * turns it off and restores the full list. isKeyboardOpen tracks the soft keyboard that
 * openKeyboard and closeKeyBoard drive.
 */
package co.syvizo.view.vocabulary.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.SectionSelectionImp;
import co.syvizo.modules.tts.TextToSpeechController;
import co.syvizo.controller.WordListController;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.onboarding.VocabularyDataController;
import co.syvizo.statistics.VocabularyStatisticsController;
import co.syvizo.statistics.VocabularyStatisticsHolder;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.LazyScrollListListener;
import co.syvizo.view.UYBLoadingScreen;
import co.syvizo.m.home.adapters.WordListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The InterceptingFragment hooks overridden here are refreshFragment and onBackPressFromActivity.
 */
public class VocabularyStatisticsWordlistFragment extends InterceptingFragment {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyStatisticsWordlistFragment.class);
    /**
     * Number of loading items given to the scroll listener whenever the full word list is shown:
     * after loading, on refresh without permission, or when search is cancelled.
     */
    private static final int MIN_NUMBER_OF_INIT_WORDS     = 25;
    /**
     * Given to the scroll listener as its number of loading items for search results, instead of
     * the 25 used for the full list.
     */
    private static final int MIN_NUMBER_OF_SEARCH_WORDS   = 15;
    /**
     * Passed to the LazyScrollListListener constructor as its visible threshold.
     */
    private static final int MIN_NUMBER_OF_VISIBLE_THRESHOLD  = 15;

    private LazyScrollListListener<WordListElement> scrollListener;
    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;
    private UYBLoadingScreen loadingScreen;
    private TextToSpeechController textToSpeechController;
    private VocabularyDataController dataController;
    private VocabularyStatisticsController statisticsController;

    /**
     * Shared by the background load, by searches and by every restore of the full list through
     * getWordList.
     */
    private WordListController wordlistController = new WordListController();
    private WordListAdapter wordListViewAdapter;

    private ListView listView;

    private TextView textViewLearning;
    private TextView textViewLearned;
    private TextView textViewLeft;
    private View linearLayoutSearchBox;
    private EditText editTextSearch;
    private ImageView imageViewCancelSearch;

    /**
     * Gates three things: whether typed text starts a search, whether a finished search may
     * replace the list, and whether initWordlist loads the full list.
     */
    private boolean isSearchEnabled;
    /**
     * This fragment keeps its own flag instead of asking the system; openKeyboard and
     * closeKeyBoard act only when the flag changes.
     */
    private boolean isKeyboardOpen;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; startWordlistGeneration uses it to get back onto that thread.
     */
    private Handler mHandler = new Handler();
    private LayoutInflater inflater;
    private List<VocabularySection> openedSections = new ArrayList<VocabularySection>();


    // ################################################################
    // Creation
    // ################################################################

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View mainView = inflater.inflate(R.layout.fragment_vocab_statistics_wordlist, container, false);
        // The adapter that init sets on the list was created in onAttach, which runs before
        // onCreateView.
        init(mainView);
        return mainView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Fields assigned after a failing cast stay null. If the OnFragmentAction cast fails,
        // onFragmentAction stays null and canRefresh returns false.
        try {
            // TTS is initialised on the application before its controller is fetched.
            UYBApplication.get().initTTSSpeech();
            this.textToSpeechController = UYBApplication.get().getTextToSpeechController();
            this.wordListViewAdapter = new WordListAdapter(activity);
            this.dataController = new VocabularyDataController(activity, new SectionSelectionImp(activity));
            this.onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
            this.statisticsController = ((VocabularyStatisticsHolder) activity).getStatisticsController();

        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }
        super.onAttach(activity);
    }

    private void init(View mainView) {
        // Views are looked up first because each later step configures the fields set here or
        // attaches listeners to them.
        initView(mainView);
        initListView();
        initSearchBox();
        initOnClickListener();
        initOnTextChangeListener();
    }

    private void initSearchBox() {
        // A single-line text field whose keyboard shows a search action; the editor listener turns
        // that action into closing the keyboard.
        editTextSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        editTextSearch.setSingleLine(true);
        editTextSearch.setLines(1);
        editTextSearch.setHorizontallyScrolling(false);
        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    private void initView(View mainView) {
        listView = (ListView) mainView.findViewById(R.id.wordList);
        editTextSearch = (EditText) mainView.findViewById(R.id.editTextSearch);
        imageViewCancelSearch = (ImageView) mainView.findViewById(R.id.imageViewCencelSearch);
        linearLayoutSearchBox = mainView.findViewById(R.id.linearLayoutSearchBox);

        loadingScreen = (UYBLoadingScreen) mainView.findViewById(R.id.loadingScreen);
        loadingScreen.setTitleAndSubtitle(
                getString(R.string.loading),
                getString(R.string.loading_message));

        textViewLearning = (TextView) mainView.findViewById(R.id.textViewLearning);
        textViewLearned = (TextView) mainView.findViewById(R.id.textViewLearned);
        textViewLeft = (TextView) mainView.findViewById(R.id.textViewLeft);

    }

    private void initListView() {
        // The scroll listener must exist before it is attached to the list.
        this.initInfinitScrollListListener();
        this.listView.setOnScrollListener(scrollListener);
        this.listView.setAdapter(wordListViewAdapter);
        this.listView.setSmoothScrollbarEnabled(false);
        this.listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initInfinitScrollListListener() {
        this.scrollListener = new LazyScrollListListener<>(wordListViewAdapter, MIN_NUMBER_OF_VISIBLE_THRESHOLD , getClass());
        this.scrollListener.setFillingDisabled(true);
        this.scrollListener.setInfiniteListEventListenter(new LazyScrollListListener.OnInfiniteListEventListenter() {
            @Override
            public void onLazyScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state other than idle, either a touch scroll or a fling, hides the
                // keyboard.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    closeKeyBoard();
                }
            }

            // Only the scroll state callback does anything; the other listener callbacks are left
            // empty.
            @Override
            public void onScrollBeforeFilling(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

            @Override
            public void onEndOfListReached() {}

            @Override
            public void onScrollAfterFilling(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

            @Override
            public void onPostListFilledEvent(List<?> result) {}
        });
    }

    private void initOnTextChangeListener() {
        editTextSearch.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the initial press enables search. Returning false lets the EditText still
                // handle the touch itself, so it places the cursor and takes focus.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    isSearchEnabled = true;
                    openKeyboard();
                }
                return false;
            }

        });

        editTextSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for every action marks it handled, so the search key only closes
                // the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyBoard();
                }
                return true;
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a search; concatenating with an empty string turns the
                // CharSequence into a String.
                searchForWord(s + "");
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void initOnClickListener() {
        imageViewCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true restores the full word list after leaving search.
                resetSearch(true);
            }
        });



        linearLayoutSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has the same effect as touching the field: search mode is switched on before the
                // keyboard opens.
                isSearchEnabled = true;
                openKeyboard();
            }
        });
    }

    private void closeKeyBoard() {
        // Hides the keyboard only when openKeyboard has recorded it as open, then clears the flag
        // so later scroll events do nothing.
        if(isKeyboardOpen) {
            isKeyboardOpen = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
        }
    }

    protected void searchForWord(String wordPart) {

        // An empty query or a call outside search mode is dropped, so clearing the text in
        // resetSearch or openKeyboard starts no search.
        if((wordPart.isEmpty() == false) && (isSearchEnabled == true)) {
            // Each keystroke starts its own task. onPostExecute runs on the main thread and drops
            // results that arrive after search was cancelled.
            WordListController.SearchForWordAsync search = new WordListController.SearchForWordAsync() {

                @Override
                protected void onPostExecute(List<WordListElement> result) {
                    if(isSearchEnabled) {
                        // The list is cleared and replaced on every result. Typing "ca" and then
                        // "cat" starts two tasks, so the list ends up showing whichever of them
                        // finishes last.
                        wordListViewAdapter.clearList();
                        LOG.i("Amount of found words: " + result.size());
                        LOG.i("REFRESH BY SEARCH.");
                        refreshListView(result , MIN_NUMBER_OF_SEARCH_WORDS);
                        super.onPostExecute(result);
                    }

                }
            };

            // The typed word part is the task's only parameter.
            search.execute(wordPart);
        }
    }

    private void openKeyboard() {
        // The flag check keeps repeated touches from hiding the keyboard again, because
        // toggleSoftInput flips the keyboard's current state.
        if (!isKeyboardOpen) {
            isKeyboardOpen = true;
            this.editTextSearch.requestFocus();
            // Runs after isSearchEnabled was set by the caller; the empty text does not trigger a
            // search. A query typed earlier in the still-active search is kept.
            if (imageViewCancelSearch.getVisibility() != View.VISIBLE) {
                editTextSearch.setText("");
            }
            // While the cancel icon is visible, search counts as active for the check above.
            imageViewCancelSearch.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void resetSearch(boolean refreshList) {
        // Clearing the text fires onTextChanged, but the empty query starts no search.
        this.editTextSearch.setText("");
        this.editTextSearch.clearFocus();
        this.isSearchEnabled = false;
        this.closeKeyBoard();

        if(refreshList) {
            // The full list from the controller comes back with 25 loading items.
            this.refreshListView(wordlistController.getWordList(), MIN_NUMBER_OF_INIT_WORDS);
        }
        // Hiding the icon makes the next openKeyboard clear the field again.
        this.imageViewCancelSearch.setVisibility(View.INVISIBLE);
    }

    private void refreshListView(List<WordListElement> wordList , int minNumberOfInitWords) {
        // Both the full list and search results pass through here. The list is scrolled to the
        // top, then the listener gets its loading count before the items and is asked to refresh.
        this.listView.scrollTo(0, 0);
        this.scrollListener.setNumberOfLoadingItems(minNumberOfInitWords);
        this.scrollListener.setItemList(wordList);
        this.scrollListener.refreshList();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the list, reloading data when the host allows it.
        refreshFragment();
    }


    @Override
    public void refreshFragment() {
        super.refreshFragment();

        // When there is no host action, or the host refuses a refresh, the controller's current
        // list is shown again with 25 loading items and the counts are left as they are.
        if(this.canRefresh() == false) {
            refreshListView(wordlistController.getWordList(), MIN_NUMBER_OF_INIT_WORDS);
        } else {
            // Otherwise the three counts are updated and the full list is loaded again from
            // scratch.
            fillStatistics();
            startWordlistGeneration();
        }
    }

    private void fillStatistics() {
        int learning = statisticsController.getLearningItems();
        int learned = statisticsController.getLearnedItems();
        int left = statisticsController.getNotLearnedItems();

        // Concatenating with an empty string avoids setText(int), which would treat the count as a
        // string resource id.
        textViewLearning.setText("" + learning);
        textViewLearned.setText("" + learned);
        textViewLeft.setText("" + left);
    }

    private void startWordlistGeneration() {

        // The new thread only posts to mHandler, so initWordlist and the AsyncTask it creates run
        // on the handler's thread. That is the thread where AsyncTask.execute is meant to be
        // called.
        Thread thread = new Thread() {
            @Override
            public void run() {
                postHandleSections();
                super.run();
            }
        };

        thread.start();

    }

    private void postHandleSections() {

        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleSetions();
            }
        });
    }

    private void handleSetions() {
        initWordlist();
    }

    private void onEmptySections() {
        // Dismisses the loader, shows a no-data message and hides the search box so that no search
        // can be started.
        loadingScreen.dismiss();
        addMissingVocabularyDataText();
        linearLayoutSearchBox.setVisibility(View.INVISIBLE);
    }

    private boolean canRefresh() {
        // Returns false when onAttach could not get an OnFragmentAction from the activity.
        return (this.onFragmentAction != null) ?
                this.onFragmentAction.canRefresh() : false;

    }
    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();

        if(onFragmentAction != null) {
            // The back press is forwarded to the host with a null argument.
            onFragmentAction.onBack(null);
        }
    }

    private void addMissingVocabularyDataText() {
        // The themed context gives the message view the h2 text style; the view is added to the
        // list's parent on each call.
        TextView textView = new TextView(new ContextThemeWrapper(getActivity(), R.style.font_h2_text));
        textView.setText(getString(R.string.vocabulary_no_data_toast));
        textView.setGravity(Gravity.CENTER);

        ((ViewGroup)listView.getParent()).addView(textView);
    }

    private void initWordlist() {
        // While search is on, the full load is skipped so the search results being shown are not
        // replaced.
        if (!isSearchEnabled) {

            AsyncTask<Void, Void, List<WordListElement>> fillListWithItemAsync = new AsyncTask<Void, Void, List<WordListElement>>() {
                @Override
                protected void onPreExecute() {
                    loadingScreen.show();
                    super.onPreExecute();
                }

                protected List<WordListElement> doInBackground(Void... voids) {
                    // The language selection must be loaded before the target and native languages
                    // are read from it.
                    dataController.loadLanguageSelection();
                    VocabularyLanguage targetLang = dataController.getTargetLanguage();
                    VocabularyLanguage nativeLang = dataController.getNativeLanguage();

                    // A section holding only the two language ids stands for the whole vocabulary.
                    // It configures both the TTS scheduling and the adapter.
                    VocabularySection tmpSection = new VocabularySection();
                    tmpSection.setTargetLanguageId(targetLang.getId());
                    tmpSection.setSourceLanguageId(nativeLang.getId());

                    textToSpeechController.scheduleTTSSpeech(tmpSection);
                    wordListViewAdapter.setVocabularySection(tmpSection);
                    List<WordListElement> list = wordlistController.loadListForAll(targetLang, nativeLang);

                    // Returns the loaded list sorted into teaching order.
                    return wordlistController.orderListByTeachingOrder(list);
                }

                protected void onPostExecute(List<WordListElement> wordList) {

                    // A null result and an empty result both lead to the empty-state view.
                    if ((wordList == null) || wordList.isEmpty()) {
                        LOG.e("SECTIONS ARE EMPTY!");
                        onEmptySections();
                    } else {
                        refreshListView(wordList, MIN_NUMBER_OF_INIT_WORDS);
                    }

                    // The loader is dismissed on both paths; the empty path has already dismissed
                    // it once inside onEmptySections.
                    loadingScreen.dismiss();
                    super.onPostExecute(wordList);
                }
            };
            fillListWithItemAsync.execute();
        }
    }

    @Override
    public void onDestroy() {
        // Shuts down TTS and frees the adapter's word list before the base class finishes
        // destruction; each step is skipped if its field was never set.
        if (textToSpeechController != null) {
            textToSpeechController.shutdownTTS();
        }

        if (wordListViewAdapter != null) {
            wordListViewAdapter.freeWordList();
        }
        super.onDestroy();
    }
}
