/*
 * Shows the words of one vocabulary section in a lazily filled list, lets the user toggle which
 * words are selected, and writes those toggles to storage on save. The host supplies the section
 * and the language selection through the setters; then refreshFragment, which onResume calls,
 * loads the words in a background task, fills the list header and starts text-to-speech for the
 * language pair. Scroll callbacks from the lazy listener slide a search box along with the list
 * header until it pins under the top bar. Typing in that box runs an asynchronous search whose
 * results replace the list. Toggled words collect in changeList, which the save button and back
 * navigation check before leaving through the host's OnFragmentAction.
 */
package co.syvizo.view.vocabulary.courses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.modules.tts.TextToSpeechController;
import co.syvizo.controller.WordListController;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.SectionNode;
import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.onboarding.VocabularyDataController;
import co.syvizo.puzzle.PuzzleRoundQueue;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.util.AnimationHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.LazyScrollListListener;
import co.syvizo.m.home.adapters.WordListAdapter;
import co.syvizo.view.onboarding.OnBoardingImageGetterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display the words of a selected vocabulary course
 */
public class VocabularyCourseWordlistFragment extends InterceptingFragment {

    private final static LLog LOG = LLogImpl.getLogger(VocabularyCourseWordlistFragment.class);
    /**
     * Page sizes handed to the lazy scroll listener: search results load 15 rows at a time and the
     * full section list loads 25.
     */
    private static final int MIN_NUMBER_OF_SEARCH_WORDS = 15;
    private static final int MIN_NUMBER_OF_INIT_WORDS = 25;

    /**
     * Words whose selection was toggled since the last save or section load; a word toggled twice
     * drops out again, so only net changes are written.
     */
    private List<WordListElement> changeList = new ArrayList<WordListElement>();
    private VocabularyDataController.UserSelectionHolder selectionHolder;
    /**
     * Set as soon as the search box position measurement is posted, so each loaded section posts
     * only one measurement.
     */
    private boolean wasSearchBarPositionCalculated;
    private LazyScrollListListener<WordListElement> scrollListener;
    private boolean isKeyboardOpen;
    private boolean isSearchEnabled;
    private WordListController wordlistController;
    private LayoutInflater inflater;
    private WordListAdapter wordListViewAdapter;
    private ProgressDialog progressDialog;
    private VocabularySection openedSection;
    /**
     * Id of the section whose words are currently loaded. It starts at 0, so a section whose id is
     * 0 counts as already loaded.
     */
    private int tmpSectionId;
    /**
     * True while the search box is pinned under the top bar; it keeps scroll events from
     * re-posting the same margin on every frame.
     */
    private boolean toTopSet;
    /**
     * Search box top margin when the list is scrolled to the very top; measured in
     * initStartPostionOfSearchBox.
     */
    private int startTopPixel;
    private TextToSpeechController textToSpeechController;


    private View mainView;
    private OnBoardingImageGetterInterface imageInterface;
    private View listHeadView;
    private View topBar;
    private ListView listView;
    private TextView textViewListTitle;
    private TextView textViewListDescription;
    private ImageView imageViewListSectionIcon;
    private View linearLayoutSearchBox;
    private ImageView imageViewLanguageFlag;
    private EditText editTextSearch;
    private ImageView imageViewCancelSearch;
    private View linearLayoutSave;
    private View listFooterView;
    private CustomFragmentPagerAdapter.OnFragmentAction onFragmentAction;

    public VocabularyCourseWordlistFragment() {
        super();
        wordlistController = new WordListController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Speech is set up each time the view is created and shut down in onDestroy.
        UYBApplication.get().initTTSSpeech();
        textToSpeechController = UYBApplication.get().getTextToSpeechController();

        this.inflater  = inflater;
        mainView = inflater.inflate(R.layout.fragment_vocabulary_course_word_preview, container, false);

        init(mainView);
        return mainView;
    }

    private void init(View mainView) {
        // Views must be looked up before the list, search box and listeners are configured, since
        // each of those steps uses the fields filled here.
        initView(mainView);
        initListView();
        initSearchBox();
        initOnClickListener();
        initOnTextChangeListener();
    }

    private void initView(View mainView) {
        listView = (ListView) mainView.findViewById(R.id.wordList);
        linearLayoutSave = mainView.findViewById(R.id.linearLayoutSave);
        imageViewLanguageFlag = (ImageView) mainView.findViewById(R.id.imageViewLanguage);
        editTextSearch = (EditText) mainView.findViewById(R.id.editTextSearch);
        imageViewCancelSearch = (ImageView) mainView.findViewById(R.id.imageViewCencelSearch);
        linearLayoutSearchBox = mainView.findViewById(R.id.linearLayoutSearchBox);
        topBar = mainView.findViewById(R.id.slidingTopBar);
    }

    private void initSearchBox() {
        editTextSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        editTextSearch.setSingleLine(true);
        editTextSearch.setLines(1);
        editTextSearch.setHorizontallyScrolling(false);
        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    private void initListView() {
        // Header and footer are inflated without a parent because the ListView attaches them
        // itself through addHeaderView and addFooterView.
        listHeadView = inflater.inflate(R.layout.list_head_wordlist, null);
        listFooterView = inflater.inflate(R.layout.art_nouveau_divider, null);

        textViewListTitle = (TextView) listHeadView.findViewById(R.id.textViewSectionTitle);
        textViewListDescription = (TextView) listHeadView.findViewById(R.id.textViewSectionDescription);
        imageViewListSectionIcon = (ImageView) listHeadView.findViewById(R.id.imageViewSectionIcon);
        initLazyScrollListListener();
        listView.setOnScrollListener(scrollListener);
        listView.addHeaderView(listHeadView);
        // The adapter is created in onAttach, which runs before onCreateView, so it already exists
        // here and in the scroll listener.
        listView.setAdapter(wordListViewAdapter);
        listView.setOnItemClickListener(selectWordItem);
        listView.setSmoothScrollbarEnabled(false);
        listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initLazyScrollListListener() {
        // The threshold constant is declared near the end of the class; as a static final it can
        // be used here anyway.
        scrollListener = new LazyScrollListListener<WordListElement>(wordListViewAdapter, MIN_NUMBER_OF_VISIBLE_THRESHOLD, this.getClass());
        // Automatic filling is switched off; rows are supplied through refreshListView, which sets
        // the item list and page size before refreshing.
        scrollListener.setFillingDisabled(true);
        scrollListener.setInfiniteListEventListenter(new LazyScrollListListener.OnInfiniteListEventListenter() {
            @Override
            public void onPostListFilledEvent(List<?> result) {
            }

            @Override
            public void onLazyScrollStateChanged(AbsListView view, int scrollState) {
                // Any drag or fling hides the soft keyboard so the list is not covered while
                // scrolling.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    closeKeyBoard();
                }
            }

            @Override
            public void onEndOfListReached() {
                // Adding the footer is posted so the list is not changed from inside its own
                // scroll callback.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.addFooterView(listFooterView);
                    }
                });
            }

            @Override
            public void onScrollBeforeFilling(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //Nothing yet
            }

            @Override
            public void onScrollAfterFilling(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listHeadView != null) {
                    if (!wasSearchBarPositionCalculated) {
                        initStartPostionOfSearchBox();
                    }
                    // The header's top goes negative as it scrolls up, so the box follows it.
                    // Example with header 300, top bar 100, search box 60: startTopPixel is 340;
                    // at rest movePX is 0 + 340 + 10 = 350; after scrolling 280 pixels it is 70,
                    // which is below the top bar height, so the box is pinned.
                    final int movePX = listHeadView.getTop() + startTopPixel + 10;
                    // Once the header is no longer shown, its top is no longer usable, so the box
                    // is pinned as well.
                    if (Math.abs(movePX)  < topBar.getHeight() || !listHeadView.isShown()) {
                        setToTopBarHeight();
                    } else {
                        // Clearing the flag lets the next pin request post a new margin after the
                        // box has moved freely.
                        toTopSet = false;
                        moveSearchBox(movePX);
                    }
                }
            }
        });
    }

    private void moveSearchBox(final int movePX) {
        // The margin change is posted to run on the view's UI thread after the current layout
        // pass, as the scroll callback may arrive in mid-layout.
        linearLayoutSearchBox.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayoutSearchBox.getLayoutParams();
                lp.setMargins(lp.leftMargin, movePX, lp.rightMargin, 0);
                linearLayoutSearchBox.setLayoutParams(lp);
            }
        });
    }

    /**
     * Pins the search box just below the top bar by setting its top margin to the bar's height.
     * While toTopSet is already true, it posts nothing.
     */
    private void setToTopBarHeight() {
        if (!toTopSet) {
            linearLayoutSearchBox.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayoutSearchBox.getLayoutParams();
                    lp.setMargins(lp.leftMargin, topBar.getHeight(), lp.rightMargin, 0);
                    linearLayoutSearchBox.setLayoutParams(lp);
                    toTopSet = true;
                }
            });
        }
    }

    /**
     * Measurement is posted so the header, top bar and search box have been laid out and their
     * measured heights are known. The box is faded in at the same time, which undoes the zero
     * alpha that refreshFragment sets for a new section.
     */
    private void initStartPostionOfSearchBox() {
        listHeadView.post(new Runnable() {
            @Override
            public void run() {
                LOG.i("INIT STSRT SEARCH POSITION");
                startTopPixel = listHeadView.getMeasuredHeight() + topBar.getMeasuredHeight() - linearLayoutSearchBox.getMeasuredHeight();
                AnimationHelper.fadeIn(linearLayoutSearchBox, 250);
            }
        });
        wasSearchBarPositionCalculated = true;
    }

    /**
     * Keyboard state is tracked only through isKeyboardOpen, so the hide request is sent only when
     * this fragment opened the keyboard.
     */
    private void closeKeyBoard() {
        if (isKeyboardOpen) {
            isKeyboardOpen = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
        }
    }

    private void initOnTextChangeListener() {
        editTextSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the box enables search before the keyboard opens. Returning false lets
                // the EditText still handle the touch itself, for focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isSearchEnabled = true;
                    openKeyboard();
                }
                return false;
            }
        });

        editTextSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed; only the search action also closes the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyBoard();
                }
                return true;
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including deletions, starts a new search with the current
                // text.
                searchForWord(s + "");
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Empty text starts no search, so clearing the field in resetSearch or openKeyboard leaves the
     * list as it is.
     */
    private void searchForWord(String wordPart){
        if(!wordPart.isEmpty() && isSearchEnabled) {

            WordListController.SearchForWordAsync search = new WordListController.SearchForWordAsync() {
                @Override
                protected void onPostExecute(List<WordListElement> result) {
                    // The search may have been cancelled while the task ran; in that case the
                    // result is dropped, so it cannot replace the restored full list.
                    if (isSearchEnabled) {
                        wordListViewAdapter.clearList();
                        LOG.i("Amount of found words: " + result.size());
                        LOG.i("REFRESH BY SEARCH.");
                        refreshListView(result, MIN_NUMBER_OF_SEARCH_WORDS);
                        super.onPostExecute(result);
                    }
                }
            };

            search.execute(wordPart);
        }
    }

    /**
     * Opens the soft keyboard at most once per open state, focusing the search field and showing
     * the cancel icon. The visibility of the cancel icon doubles as the marker that a search is
     * still active.
     */
    private void openKeyboard() {
        if (!isKeyboardOpen) {
            isKeyboardOpen = true;
            editTextSearch.requestFocus();
            // The previous search text is discarded, unless the search is still active: a query
            // typed earlier in it is kept.
            if (imageViewCancelSearch.getVisibility() != View.VISIBLE) {
                editTextSearch.setText("");
            }
            imageViewCancelSearch.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED toggles the keyboard on even though the focus came from code rather than
            // a tap on the field.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    private void initOnClickListener() {
        imageViewCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch(true);
            }
        });

        linearLayoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBeforeSave();
            }
        });

        linearLayoutSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchEnabled = true;
                openKeyboard();
            }
        });
    }

    /**
     * Ends search mode: empties and unfocuses the field, hides the keyboard and the cancel icon,
     * and optionally restores the controller's word list with the larger initial page size.
     */
    private void resetSearch(boolean refreshList) {
        // Text is cleared while isSearchEnabled is still true, but the empty string starts no
        // search.
        editTextSearch.setText("");
        editTextSearch.clearFocus();
        isSearchEnabled = false;
        closeKeyBoard();
        if(refreshList) {
            refreshListView(wordlistController.getWordList(), MIN_NUMBER_OF_INIT_WORDS);
        }
        imageViewCancelSearch.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the list contents. It scrolls back to the top first, then sets the page size before
     * the item list so the refresh loads the intended number of rows.
     */
    private void refreshListView(List<WordListElement> wordList, int minNumberOfInitWords) {
        listView.scrollTo(0, 0);
        scrollListener.setNumberOfLoadingItems(minNumberOfInitWords);
        scrollListener.setItemList(wordList);
        scrollListener.refreshList();
    }

    private void checkBeforeSave() {
        // With no pending toggles there is nothing to write, so the user just leaves.
        if(changeList.isEmpty()) {
            goBack();
        } else saveChanges();
    }

    /**
     * Writes each toggled word's activation state on a background thread behind a progress dialog.
     * It then shows a confirmation whose OK button clears changeList and leaves the screen.
     */
    private void saveChanges() {

        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(getString(R.string.save));
        progress.setMessage(getString(R.string.saving));

        AlertDialog.Builder saveFinishedDialogBuilder = new AlertDialog.Builder(getActivity());
        saveFinishedDialogBuilder.setMessage(getString(R.string.changes_saved));
        saveFinishedDialogBuilder.setTitle(getString(R.string.save));
        saveFinishedDialogBuilder.setIcon(R.drawable.ic_launcher);
        saveFinishedDialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                changeList.clear();
                goBack();
            }
        });

        // The confirmation dialog is built up front on the UI thread so onPostExecute only has to
        // show it.
        final AlertDialog saveFinishDialog = saveFinishedDialogBuilder.create();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                progress.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // changeList is read off the UI thread here; the progress dialog stays up until
                // the loop finishes.
                for (WordListElement word : changeList) {
                    VocabularyItemSelectionDao.updateItemSelectionById(word.getId(), word.isActivated());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progress.dismiss();
                saveFinishDialog.show();
                // The vocabulary puzzle queue is reset once the new selections are written.
                PuzzleRoundQueue.resetQueue(PuzzleTypeVocabulary.getInstance());
                super.onPostExecute(result);
            }
        }.execute();
    }

    private void goBack() {
        if(onFragmentAction != null) {
            onFragmentAction.onBack(null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // The adapter is created before the casts, so it exists even when the activity does
            // not implement the host interfaces. If a cast fails, the error is logged and the host
            // fields stay null; goBack and canRefresh check onFragmentAction for null for that
            // reason.
            this.wordListViewAdapter =  new WordListAdapter(activity);
            this.onFragmentAction = (CustomFragmentPagerAdapter.OnFragmentAction) activity;
            this.imageInterface = (OnBoardingImageGetterInterface) activity;
        } catch (ClassCastException clEx) {
            ExceptionHandler.logAndSendException(clEx);
        }

        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();

        // The host decides whether a refresh is allowed; without a host, nothing is loaded.
        if (canRefresh()) {
            if (openedSection == null) {
                LOG.e("SECTIONS ARE EMPTY!");
            } else {

                final int selectedSectionId = openedSection.getId();
                // Returning to the same section keeps the loaded list, the scroll position and any
                // unsaved toggles.
                if (!isSameWordList(selectedSectionId)) {
                    // Pending toggles are forgotten only when a different section is loaded.
                    changeList.clear();
                    tmpSectionId = selectedSectionId;
                    // The search box is hidden until its position for the new header is measured
                    // and it fades in.
                    linearLayoutSearchBox.setAlpha(0);
                    wasSearchBarPositionCalculated = false;
                    initWordlist();
                    dyeSectionIcon();
                }
            }
        }
    }

    private boolean canRefresh() {
        // Returns false when no host is attached.
        return onFragmentAction != null ? onFragmentAction.canRefresh() : false;
    }

    /**
     * Called from the loader's background thread, so each view update is posted to run on that
     * view's UI thread.
     */
    private void setSectionDecoration(final VocabularySection vocabularySection) {

        textViewListTitle.post(new Runnable() {
            @Override
            public void run() {
                textViewListTitle.setText(vocabularySection.getTitle());
            }
        });

        textViewListDescription.post(new Runnable() {
            @Override
            public void run() {
                textViewListDescription.setText(vocabularySection.getDescription());
            }
        });

        imageViewLanguageFlag.post(new Runnable() {
            @Override
            public void run() {
                // The flag shown is the one for the target language of the current selection.
                imageViewLanguageFlag.setImageDrawable(getLanguageFlag(selectionHolder.languageSelectionHolder.tarLang));
            }
        });
    }

    /**
     * Tints the section icon with brown_0 using MULTIPLY, so the icon's shape keeps its shading in
     * the new color. The section is wrapped in a SectionNode because the image getter takes a
     * SectionElement.
     */
    private void dyeSectionIcon() {

        int iconColor = getResources().getColor(R.color.brown_0);
        PorterDuffColorFilter porter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

        SectionNode element = new SectionNode();
        element.setSection(openedSection);

        imageViewListSectionIcon.setImageDrawable(getSectionIcon(element));
        imageViewListSectionIcon.setColorFilter(porter);
    }

    /**
     * Loads the opened section's words in the background behind a loading dialog. Nothing happens
     * while a search is active, so search results are not overwritten.
     */
    private void initWordlist() {
        if(!isSearchEnabled) {

            AsyncTask<Void, Void, List<WordListElement>> fillListWithItemAsync = new AsyncTask<Void, Void, List<WordListElement>>() {
                @Override
                protected void onPreExecute() {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setTitle(getString(R.string.loading));
                    progressDialog.setMessage(getString(R.string.loading_message));
                    progressDialog.show();
                    super.onPreExecute();
                }

                @Override
                protected List<WordListElement> doInBackground(Void... params) {
                    // openedSection and selectionHolder must be set through the setters before
                    // this runs; a null selection holder would fail here on the background thread.
                    setSectionDecoration(openedSection);

                    List<VocabularySection> sections = new ArrayList<VocabularySection>();
                    sections.add(openedSection);

                    VocabularyLanguage tarLang = selectionHolder.languageSelectionHolder.tarLang;
                    VocabularyLanguage nativeLang = selectionHolder.languageSelectionHolder.srcLang;

                    // Speech is scheduled before the words load so it can be prepared while the
                    // database work runs.
                    initTTS(tarLang, nativeLang);

                    // Only the opened section is loaded, and its words are then sorted into
                    // teaching order before being shown.
                    List<WordListElement> list = wordlistController.loadListBySections(sections, tarLang, nativeLang);
                    List<WordListElement> orderedList = wordlistController.orderListByTeachingOrder(list);
                    return orderedList;
                }

                private void initTTS(VocabularyLanguage tarLang, VocabularyLanguage nativeLang) {
                    int targetLangId = tarLang.getId();
                    int nativeLangId = nativeLang.getId();

                    // The section built here carries only the two language ids; it is shared by
                    // the speech controller and the adapter.
                    VocabularySection tmpSection = new VocabularySection();
                    tmpSection.setTargetLanguageId(targetLangId);
                    tmpSection.setSourceLanguageId(nativeLangId);

                    textToSpeechController.scheduleTTSSpeech(tmpSection);
                    wordListViewAdapter.setVocabularySection(tmpSection);
                }

                @Override
                protected void onPostExecute(List<WordListElement> result) {
                    refreshListView(result, MIN_NUMBER_OF_INIT_WORDS);
                    // The search box position is measured again once the new rows and header text
                    // are in place.
                    initStartPostionOfSearchBox();
                    progressDialog.dismiss();
                    super.onPostExecute(result);
                }
            };

            fillListWithItemAsync.execute();

        }
    }

    private AdapterView.OnItemClickListener selectWordItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int postion, long id) {

            // Always true, so the line below just flips the word's activation: an active word
            // becomes inactive, an inactive one becomes active.
            boolean activate = true;

            // Only word rows carry a WordListItemViewHolder tag; taps on the header or footer are
            // ignored.
            if(v.getTag() instanceof WordListAdapter.WordListItemViewHolder){
                WordListAdapter.WordListItemViewHolder holder = (WordListAdapter.WordListItemViewHolder) v.getTag();
                v.setSelected(!v.isSelected());
                holder.word.setActivated((holder.word.isActivated()) ? false : activate);
                // The row's look is redrawn right away from the word's progress;
                // notifyDataSetChanged then updates any other rows bound to it.
                wordListViewAdapter.determineWordDesign(v, holder.word.getProgress());
                updateChangeList(holder.word);
                wordListViewAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Toggles the element's membership in changeList; contains and remove rely on the element's
     * equals. Example: tapping a word adds it (size 1), and tapping it again removes it (size 0),
     * so nothing is saved for it.
     */
    private void updateChangeList(WordListElement element) {
        if (!changeList.contains(element)) {
            changeList.add(element);
            LOG.i(element.getVocabulary() + ": added to changeList!");
        } else {
            changeList.remove(element);
            LOG.i(element.getTranslation() + ": removed from changeList!");
        }
        LOG.i("Size of changeList : " + changeList.size());
    }

    @Override
    public void onDestroy() {
        if (textToSpeechController != null) {
            textToSpeechController.shutdownTTS();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressFromActivity() {
        super.onBackPressFromActivity();
        // Back first leaves search mode and shows the full list again, without leaving the screen.
        if(isSearchEnabled) {
            resetSearch(true);
        } else {
            if (!changeList.isEmpty()) {

                AlertDialog.Builder notSavedDialogBuilder = new AlertDialog.Builder(getActivity());
                notSavedDialogBuilder.setMessage(getString(R.string.dialog_message_save_changes_question));
                notSavedDialogBuilder.setTitle(getString(R.string.dialog_title_changes_not_saved));
                notSavedDialogBuilder.setIcon(R.drawable.ic_launcher);
                // Declining to save drops the pending toggles and reloads the word list through
                // initWordlist, since the toggles were applied directly to the shown word
                // elements, then leaves the screen.
                notSavedDialogBuilder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        changeList.clear();
                        initWordlist();
                        goBack();
                    }
                });

                notSavedDialogBuilder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // changeList is not empty at this point, so this path always saves.
                        checkBeforeSave();
                    }
                });

                AlertDialog notSavedDialog = notSavedDialogBuilder.create();
                notSavedDialog.show();
            } else {
                goBack();
            }
        }
    }

    /**
     * Compares against the id of the section last loaded by refreshFragment.
     */
    public boolean isSameWordList(int selectedSectionId) {
        if(tmpSectionId == selectedSectionId) {
            return true;
        }
        return false;
    }

    public void setSelectionHolder(VocabularyDataController.UserSelectionHolder selectionHolder) {
        this.selectionHolder = selectionHolder;
    }

    /**
     * Only stores the section; its words load on the next refreshFragment that sees a new section
     * id.
     */
    public void setOpenedSections(VocabularySection openedSection) {
        this.openedSection = openedSection;
    }

    private static final int MIN_NUMBER_OF_VISIBLE_THRESHOLD = 15;

    /**
     * Both image getters forward to the host activity and need it to implement
     * OnBoardingImageGetterInterface; otherwise imageInterface stays null.
     */
    public BitmapDrawable getLanguageFlag(VocabularyLanguage vocabularyLanguage) {
        return imageInterface.getLanguageFlag(vocabularyLanguage);
    }

    public BitmapDrawable getSectionIcon(SectionElement section) {
        return imageInterface.getSectionIcon(section);
    }

}
