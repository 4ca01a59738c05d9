/*
 * Connects a search bar to a pluggable SearchExecutor and reacts to the search responses it
 * receives. On construction, every stored search term fills the autocomplete list, and the last
 * month's items fill the separate history list. A search starts from the keyboard's search action,
 * an autocomplete pick or a try-again request, and always goes through startSearch. startSearch
 * records the term and hands it to the attached executor. attachExecutor must be called after
 * forSearching, or searches only log an error. A successful response sets the action bar title and
 * shows or hides the empty-result container.
 */
package co.syvizo.m.getpacks.search;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackSearchHistoryItemDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.GetPacksSearchResponse;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;
import co.syvizo.m.getpacks.exceptions.EmptySearchResultException;
import co.syvizo.m.getpacks.views.BrowsingSearchBar;
import co.syvizo.m.getpacks.views.TryAgainCallback;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for pack search responses; only a successful response changes any view.
 */
public class SearchLogic implements RequestListener<GetPacksSearchResponse> {

    private static final LLog LOG = LLogImpl.getLogger(SearchLogic.class, true);

    private final BrowsingSearchBar browsingSearchBar;
    private final View clickListener;

    private final LinearLayout emptySearchContainer;

    /**
     * Stays null until attachExecutor is called; until then startSearch logs an error instead of
     * searching.
     */
    private SearchExecutor searchExecutor;

    //Autocomplete
    private final ArrayList<String> searchTerms = new ArrayList<>();
    /**
     * Backed by searchTerms, so terms added through this adapter show up in the dropdown.
     */
    private ArrayAdapter<String> previousSearchesAutoCompleteAdapter;

    //History;
    private final ListView searchHistoryListView;

    /**
     * Set to true by startSearch and onResume, and set to false by the first text change after
     * that; no shown code reads it otherwise.
     */
    private boolean newInputSession;

    private final ActionBar actionBar;

    //Field for loading view to check if search term equals the last search term;
    private String lastSearchTerm = "";

    /**
     * Sets up the search bar, its autocomplete and the search history list.
     */
    private SearchLogic(BrowsingSearchBar browsingSearchBar, LinearLayout emptySearchContainer,
                        ListView historyListView, ActionBar actionBar) {

        this.browsingSearchBar = browsingSearchBar;
        this.clickListener = ViewGetterUtils.findView(browsingSearchBar, R.id.search_bar_on_click_receiver, View.class);
        this.emptySearchContainer = emptySearchContainer;
        this.searchHistoryListView = historyListView;
        this.actionBar = actionBar;
        this.previousSearchesAutoCompleteAdapter = new ActionBarSearchViewAutoCompleteAdapter(this.searchTerms, browsingSearchBar.getContext());
        this.browsingSearchBar.setAdapter(this.previousSearchesAutoCompleteAdapter);
        // With a threshold of 1, suggestions appear after the first typed character.
        this.browsingSearchBar.setThreshold(1);
        this.browsingSearchBar.setOnItemClickListener(new ActionBarSearchViewAutoCompleteItemClickListener());
        this.browsingSearchBar.setOnEditActionListener(new ActionBarSearchViewEditorActionListener());
        this.browsingSearchBar.setFocusable(true);
        this.browsingSearchBar.setOnCloseListener(new CloseListener());
        this.browsingSearchBar.setOnTextChangedListener(new SearchTextWatcher());

        // Setup the ListView that holds all the previous searches for now;
        ArrayList<PacksSearchHistoryItem> lastMonthSearchItems = PackSearchHistoryItemDao.getLastMonthSearchItems();
        // The history list only gets items from the last month, while the autocomplete below gets
        // every stored term.
        searchHistoryListView.setAdapter(new SearchHistoryListAdapter(lastMonthSearchItems, searchHistoryListView.getContext()));
        searchHistoryListView.setOnItemClickListener(new SearchHistoryListItemClickListener());

        // Fill autocomplete for view;
        List<PacksSearchHistoryItem> searchHistoryItemsInDb = DaoManager.getPacksSearchHistoryItemDao().queryForAll();

        // Stored terms are copied in their stored order; duplicates already in the table are not
        // filtered out here.
        for (PacksSearchHistoryItem items : searchHistoryItemsInDb) {
            this.searchTerms.add(items.getText());
        }
    }

    /**
     * Method to get Searchlogic as an creational method
     */
    public static SearchLogic forSearching(BrowsingSearchBar browsingSearchBar, LinearLayout emptySearchContainer, ListView historyListView, ActionBar actionBar) {
        return new SearchLogic(browsingSearchBar, emptySearchContainer, historyListView, actionBar);
    }

    /**
     * Start the search with the textInput from the searchbar.
     * Terms shorter than two characters are not searched.
     *
     * @param textInput the text from the searchbar
     */
    private void startSearch(String textInput) {
        newInputSession = true;
        // The term is recorded even when it is too short to search, so a later try-again can match
        // it but still will not search.
        lastSearchTerm = textInput;

        // A one-character term such as "a" is dropped silently, while "ab" goes to the executor.
        if (textInput.length() >= 2) {
            if (searchExecutor != null) {
                searchExecutor.startSearch(textInput);
            } else {
                LOG.e("No search executor set, cant search");
            }

        }
    }

    /**
     * Updates the actionbar title to the query that was searched for.
     *
     * @param searchTerm the title the actionbar should be set to
     */
    private void updateActionbar(String searchTerm) {
        if (actionBar != null) {
            this.actionBar.setTitle(searchTerm);
            // Besides the title, this enables the up arrow in the action bar.
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            LOG.e("Error getting action bar to set title");
        }
    }

    // ################################ //
    // ###### HELPER Objects ########## //
    // ################################ //

    public void attachExecutor(SearchExecutor searchExecutor) {
        // Replaces any earlier executor; later searches go only to this one.
        this.searchExecutor = searchExecutor;
    }

    public TryAgainCallback getTryAgainCallback() {
        // Each call returns a new callback, but all of them read the shared lastSearchTerm and the
        // live search bar text.
        return new LoadingViewTryAgainCallback();
    }

    // ############################### //
    // ###### LISTENER ############### //
    // ############################### //

    @Override
    public void onRequestFailure(SpiceException spiceException) {

    }

    /**
     * Called when a search response has been received.
     *
     * @param getPacksSearchResponse the response from the search request
     */
    @Override
    public void onRequestSuccess(GetPacksSearchResponse getPacksSearchResponse) {
        // Get the search term that is connected and update actionbar;
        if (getPacksSearchResponse.hasTitle()) {
            // The title comes from the response, not from the term that was typed.
            updateActionbar(getPacksSearchResponse.getTitle());
        } else {
            LOG.e("No title, check what should happen now");
        }

        // Check if there were no results and report if so
        if (getPacksSearchResponse.isEmpty()) {
            // An empty result shows the placeholder and is also reported through the exception
            // handler, so it shows up in crash reporting.
            this.emptySearchContainer.setVisibility(View.VISIBLE);

            //Also report
            ExceptionHandler.logAndSendException(new EmptySearchResultException());
        } else {
            // The placeholder is hidden again after any non-empty result, so an earlier empty
            // state does not stick.
            this.emptySearchContainer.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        // Marks the next text change as the start of a new input session.
        this.newInputSession = true;
    }

    // ############################ //
    // ######## InternalClasses ### //
    // ############################ //

    /**
     * Adapter for the autocomplete list of previous search terms
     */
    private class ActionBarSearchViewAutoCompleteAdapter extends ArrayAdapter<String> {

        public ActionBarSearchViewAutoCompleteAdapter(ArrayList<String> strings, Context context) {
            // Uses the same layout resource that getView inflates for each row.
            super(context, R.layout.search_history_auto_complete, strings);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = this.getItem(position);

            // Recycled rows are reused, so the text and the divider are set on every call.
            if (null == convertView) {
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.search_history_auto_complete, parent, false);
            }

            final TextView tv = (TextView) convertView.findViewById(R.id.autoCompleteText);
            tv.setText(item);

            // Only the last row hides its divider: with 3 items, position 2 gets INVISIBLE and
            // positions 0 and 1 get VISIBLE.
            if (position >= this.getCount() - 1) {
                convertView.findViewById(R.id.autoCompleteDivider).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.autoCompleteDivider).setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private class ActionBarSearchViewAutoCompleteItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            // Fills the bar with the picked term before searching, so the text shown matches the
            // term passed to startSearch.
            SearchLogic.this.browsingSearchBar.setText(SearchLogic.this.previousSearchesAutoCompleteAdapter.getItem(position));
            // No length check is done here; startSearch applies the two-character minimum.
            SearchLogic.this.startSearch(SearchLogic.this.previousSearchesAutoCompleteAdapter.getItem(position));
        }
    }

    private class ActionBarSearchViewEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any other IME action falls through and returns false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace is trimmed before the length check, so "  ab " becomes "ab" and
                // qualifies.
                String searchTerm = v.getText().toString().trim();

                if (searchTerm.length() >= 2) {

                    //Check if it's already in the auto complete list and if not add it;
                    final int previousItemsPosition = SearchLogic.this.previousSearchesAutoCompleteAdapter.getPosition(searchTerm);

                    if (previousItemsPosition == -1) {
                        //Store in the database and add to the runtime representation
                        DaoManager.getPacksSearchHistoryItemDao()
                                .create(new PacksSearchHistoryItem(searchTerm, System.currentTimeMillis()));
                        // Adding to the adapter updates the dropdown right away, without reloading
                        // from the database.
                        SearchLogic.this.previousSearchesAutoCompleteAdapter.add(searchTerm);
                    }

                    SearchLogic.this.startSearch(searchTerm);

                    // Returning true consumes the search action; short terms return false and
                    // leave it to default handling.
                    return true;
                }
            }

            return false;
        }
    }

    private class CloseListener implements BrowsingSearchBar.OnCloseListener {

        @Override
        public void onClose() {
            // The close icon works in two steps: the first tap clears the text, and a tap on an
            // already empty bar drops focus and hides the icon.
            if (SearchLogic.this.browsingSearchBar.getText().toString().isEmpty()) {
                SearchLogic.this.browsingSearchBar.clearFocus();
                SearchLogic.this.browsingSearchBar.dismissCloseIcon();
            } else {
                SearchLogic.this.browsingSearchBar.setText("");
            }

        }
    }

    /**
     * Adapter for the search history list view.
     */
    private class SearchHistoryListAdapter extends ArrayAdapter<PacksSearchHistoryItem> {

        public SearchHistoryListAdapter(ArrayList<PacksSearchHistoryItem> items, Context context) {
            super(context, R.layout.search_history_overview_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PacksSearchHistoryItem searchItem = this.getItem(position);

            if (null == convertView) {
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.search_history_overview_item, parent, false);
            }

            // History rows reuse the same view ids as the autocomplete rows.
            final TextView tv = (TextView) convertView.findViewById(R.id.autoCompleteText);
            tv.setText(searchItem.getText());

            // Same divider rule as the autocomplete rows: the last position hides its divider.
            if (position >= this.getCount() - 1) {
                convertView.findViewById(R.id.autoCompleteDivider).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.autoCompleteDivider).setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Hides the history list and puts the clicked search term into the search bar.
     */
    private class SearchHistoryListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
            // Picking a history item hides the list and fills the bar but does not start a search
            // itself.
            SearchLogic.this.searchHistoryListView.setVisibility(View.GONE);
            // The cast relies on the adapter set in the constructor holding PacksSearchHistoryItem
            // objects.
            PacksSearchHistoryItem historicSearchTerm = (PacksSearchHistoryItem) SearchLogic.this.searchHistoryListView.getAdapter().getItem(position);
            LOG.i("historicSearchTerm: " + historicSearchTerm);
            SearchLogic.this.browsingSearchBar.setText(historicSearchTerm.getText());
        }
    }

    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The close icon is shown before every text change, including changes that clear the
            // bar.
            browsingSearchBar.showCloseIcon();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the first change of a session clears the flag; later changes leave it as it is.
            if (newInputSession) {
                newInputSession = false;

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Executes the last search again if the search bar still shows the last search term.
     */
    private class LoadingViewTryAgainCallback implements TryAgainCallback {

        @Override
        public void tryAgain() {
            // Trimmed in the same way as in the editor action, so the comparison ignores
            // surrounding spaces.
            String latestSearchTerm = browsingSearchBar.getText().toString().trim();

            // With lastSearchTerm "shoes", a bar showing "shoes " searches again, but "shoe" does
            // nothing because the user has since changed the query.
            if (lastSearchTerm.equals(latestSearchTerm)) {
                startSearch(latestSearchTerm);
            }
        }


    }
}
