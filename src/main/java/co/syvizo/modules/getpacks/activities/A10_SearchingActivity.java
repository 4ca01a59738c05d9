/*
 * Runs the pack search screen. A query arrives from the action-bar search field, its autocomplete
 * suggestions or the history list, and each path ends in startRequest. startRequest clears old
 * results, shows the loading view and runs a GetPacksSearchRequest through a SpiceManager that is
 * started in onStart and stopped in onStop. Only callbacks from the newest request reach
 * onRequestSuccess or onRequestFailure, which fill contentArea or show the empty-result info and
 * set the action-bar title. Submitted queries of at least two characters are stored in the
 * search-history table and added to the suggestion adapter. searchView exists only once
 * onCreateOptionsMenu has run.
 */
package co.syvizo.modules.getpacks.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.PacksSearchHistoryItemDao;
import co.syvizo.database.model.PacksSearchHistoryItem;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.getpacks.data.api.GetPacksRequestState;
import co.syvizo.modules.getpacks.data.api.GetPacksSearchRequest;
import co.syvizo.modules.getpacks.data.api.GetPacksSearchResponse;
import co.syvizo.modules.getpacks.exceptions.EmptySearchResultException;
import co.syvizo.modules.getpacks.misc.GetPacksQueryService;
import co.syvizo.modules.getpacks.views.V520_Loading;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.actionbar_menu.AutoCompleteSearchView;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class A10_SearchingActivity extends UybActivity implements
        RequestListener<GetPacksSearchResponse>, V520_Loading.TryAgainCallback, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SearchView.OnCloseListener {

    private static final LLog LOG = LLog.getLogger(A10_SearchingActivity.class);

    /**
     * Requests run in GetPacksQueryService; the manager must be started (onStart) before execute
     * is called and is told to stop in onStop.
     */
    private final SpiceManager spiceManager = new SpiceManager(GetPacksQueryService.class);

    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the options menu has been
     * created.
     */
    private AutoCompleteSearchView searchView;
    /**
     * Holds the suggestion strings; onEditorAction also uses it to decide whether a submitted term
     * is already stored.
     */
    private ArrayAdapter<String> previousSearchesAdapter;

    private LinearLayout contentArea;

    private LinearLayout emptySearchContainer;
    private ListView historySearchLV;
    private V520_Loading loadingView;
    private ScrollView contentAreaSV;
    private ImageView emptySearchInfoImage;
    private TextView emptySearchInfoHeadline;
    private TextView emptySearchInfoTip;

    /**
     * Starts as "" so the equals check in tryAgain never meets null; it is set only when a request
     * is actually started.
     */
    private String lastSearchTerm = "";

    /**
     * Identity of the newest request; the per-request listener compares against it so results of
     * superseded searches are dropped.
     */
    private GetPacksSearchRequest currentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a10_searching);
        this.initActionBar();
        this.initViews();
        this.initSearchHistoryView();
    }

    private void initActionBar() {
        Toolbar actionBar = ViewGetterUtils.findView(this, R.id.a10_actionBar, Toolbar.class);
        this.setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        this.contentArea = ViewGetterUtils.findView(this, R.id.a10_contentArea, LinearLayout.class);

        this.contentAreaSV = ViewGetterUtils.findView(this, R.id.a10_content_area_sv, ScrollView.class);

        this.emptySearchInfoImage = ViewGetterUtils.findView(this, R.id.a10_content_emptySearch, ImageView.class);
        this.emptySearchInfoHeadline = ViewGetterUtils.findView(this, R.id.a10_emptySearch_headline, TextView.class);
        this.emptySearchInfoTip = ViewGetterUtils.findView(this, R.id.a10_emptySearch_tip, TextView.class);

        this.emptySearchContainer = ViewGetterUtils.findView(this, R.id.a10_content_emptySearch_Container, LinearLayout.class);

        this.historySearchLV = ViewGetterUtils.findView(this, R.id.a10_search_history_lv, ListView.class);

        this.loadingView = ViewGetterUtils.findView(this, R.id.a10_loadingView, V520_Loading.class);
        this.loadingView.attachTryAgainCallback(this);
        // Starts in Finished so no loading indicator shows before the first search.
        this.loadingView.setState(GetPacksRequestState.Finished);
    }

    private void initSearchHistoryView() {
        // The visible history list is filled from getLastMonthSearchItems, while the autocomplete
        // suggestions use every row from queryForAll.
        ArrayList<PacksSearchHistoryItem> searchHistoryItems = PacksSearchHistoryItemDao.getLastMonthSearchItems();

        ArrayAdapter<PacksSearchHistoryItem> historyAdapter = new ArrayAdapter<PacksSearchHistoryItem>(this,
                R.layout.v765_packs_search_history_overview_item, searchHistoryItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PacksSearchHistoryItem historicSearchTerm = getItem(position);
                View textItemView;

                // Reuses a recycled row when the list passes one and inflates a new row only when
                // there is none.
                if(null == convertView) {
                    textItemView = getLayoutInflater().inflate(R.layout.v765_packs_search_history_overview_item, parent, false);
                } else {
                    textItemView = convertView;
                }

                TextView searchTextTextView = (TextView) textItemView.findViewById(R.id.item_search_auto_complete_text);
                searchTextTextView.setText(historicSearchTerm.getText());

                //The divider between the items
                if(position >= getCount()-1) {
                    textItemView.findViewById(R.id.item_search_auto_complete_divider).setVisibility(View.INVISIBLE);
                } else {
                    textItemView.findViewById(R.id.item_search_auto_complete_divider).setVisibility(View.VISIBLE);
                }

                return textItemView;
            }
        };

        historySearchLV.setAdapter(historyAdapter);
        historySearchLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the history list once a term is picked so the result area below takes its
                // place.
                A10_SearchingActivity.this.historySearchLV.setVisibility(View.GONE);
                PacksSearchHistoryItem historicSearchTerm = (PacksSearchHistoryItem) A10_SearchingActivity.this.historySearchLV.getAdapter().getItem(position);
                // Passing false only shows the text without submitting; the request is started
                // directly, so onEditorAction is not involved and the term is not saved to history
                // again.
                A10_SearchingActivity.this.searchView.setQuery(historicSearchTerm.getText(), false);

                A10_SearchingActivity.this.startRequest(historicSearchTerm.getText());
            }
        });
    }

    @Override
    public void tryAgain() {
        // Trimmed the same way as in onEditorAction, so a term with trailing spaces still matches
        // lastSearchTerm.
        String currentSearchTerm = searchView.getText().toString().trim();

        // Retries only if the field still holds the term that was last sent; if the user has
        // edited it, nothing happens until the new text is submitted.
        if(lastSearchTerm.equals(currentSearchTerm)) {
            startRequest(currentSearchTerm);
        }
    }

    private void startRequest(String queryText) {
        // Shorter queries are ignored without feedback: "a" leaves the screen unchanged, while
        // "ab" starts a request.
        if(queryText.length() >= 2) {
            lastSearchTerm = queryText;
            // Old result views are removed before the new response is parsed into the same
            // container.
            this.contentArea.removeAllViews();
            this.contentAreaSV.setVisibility(View.GONE);
            this.loadingView.setState(GetPacksRequestState.Loading);
            final GetPacksSearchRequest request = new GetPacksSearchRequest(queryText);
            currentRequest = request;
            spiceManager.execute(request, new RequestListener<GetPacksSearchResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // If search A is followed by search B before A answers, currentRequest is B,
                    // so both of A's callbacks are ignored here.
                    if (request == currentRequest) {
                        A10_SearchingActivity.this.onRequestFailure(spiceException);
                    }
                }

                @Override
                public void onRequestSuccess(GetPacksSearchResponse response) {
                    if (request == currentRequest) {
                        A10_SearchingActivity.this.onRequestSuccess(response);
                    }
                }
            });
            // Removes focus from the search field once the request has been sent.
            this.searchView.clearFocus();
        }
    }

    /**
     * Also re-enables the home-as-up arrow each time the title changes; a missing action bar is
     * only logged.
     */
    private void updateActionbar(String actionBarTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(actionBarTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            LOG.e("Error getting action bar to set title");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // shouldStop is called before the superclass's onStop.
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a09b_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.auto_complete_search_menu_search_item);
        // Tints the search icon with a colour resource by MULTIPLY blending.
        searchItem.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);

        ArrayList<String> searchTerms = new ArrayList<String>();
        // Suggestions come from every stored history row, not only the recent ones shown in the
        // list.
        final List<PacksSearchHistoryItem> historicSearchItems = DaoManager.getPacksSearchHistoryItemDao().queryForAll();

        for (PacksSearchHistoryItem historicSearchItem : historicSearchItems) {
            searchTerms.add(historicSearchItem.getText());
        }

        previousSearchesAdapter = new ArrayAdapter<String>(A10_SearchingActivity.this,
                R.layout.v764_packs_search_history_auto_complete, searchTerms) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
            String queryText = getItem(position);
            View textItemView;

            if(null == convertView) {
                textItemView = getLayoutInflater().inflate(R.layout.v764_packs_search_history_auto_complete, parent, false);
            } else {
                textItemView = convertView;
            }

            TextView searchTextTextView = (TextView) textItemView.findViewById(R.id.item_search_auto_complete_text);
            searchTextTextView.setText(queryText);

                //The divider between the items
                if(position >= getCount()-1) {
                    textItemView.findViewById(R.id.item_search_auto_complete_divider).setVisibility(View.INVISIBLE);
                } else {
                    textItemView.findViewById(R.id.item_search_auto_complete_divider).setVisibility(View.VISIBLE);
                }

            return textItemView;
            }
        };

        // Other methods that use searchView depend on this assignment having happened.
        searchView = (AutoCompleteSearchView) searchItem.getActionView();
        searchView.setAdapter(previousSearchesAdapter);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Suggestions appear after a single typed character.
        searchView.setThreshold(1);
        searchView.setOnItemClickListener(this);
        searchView.setOnEditActionListener(this);
        searchView.setFocusable(true);
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Opens the field expanded and focused, so typing can start at once.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnCloseListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The loading view shows the failure; its try-again action calls tryAgain, and the title
        // switches to the error string.
        loadingView.onRequestFailure(spiceException);
        updateActionbar(getString(R.string.s566_error));
    }

    @Override
    public void onRequestSuccess(GetPacksSearchResponse response) {
        // A response without a title only logs, leaving the previous title in place.
        if(response.hasTitle()) {
            updateActionbar(response.getTitle());
        } else {
            LOG.e("No title, check what should happen now");
        }

        // An empty result still ends loading, reports an EmptySearchResultException, and shows the
        // empty-search container with its image tinted teal.
        if(response.isEmpty()) {
            loadingView.onRequestSuccess();
            ExceptionHandler.logSingleLineAndSendException(new EmptySearchResultException());
            contentAreaSV.setVisibility(View.VISIBLE);
            emptySearchContainer.setVisibility(View.VISIBLE);
            emptySearchInfoImage.setColorFilter(getResources().getColor(R.color.teal_v4));
        } else {
            // Builds the result views into contentArea, which startRequest emptied, and hides the
            // empty-search container left over from an earlier empty result.
            response.parseInto(contentArea);
            loadingView.onRequestSuccess();
            contentAreaSV.setVisibility(View.VISIBLE);
            emptySearchContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.GPNodePage;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean actionWasHandled = false;

        // Other editor actions are not handled, so false is returned and the default handling
        // applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String queryText = textView.getText().toString().trim();

            //Do not search if there are less than 2 characters
            if(queryText.length() >= 2) {
                //Only save if this item was not saved already
                if(previousSearchesAdapter.getPosition(queryText) == -1) {
                    // Stored with the current time in milliseconds alongside the text.
                    DaoManager.getPacksSearchHistoryItemDao().create(new PacksSearchHistoryItem(queryText, System.currentTimeMillis()));
                    previousSearchesAdapter.add(queryText);
                }

                startRequest(queryText);
                actionWasHandled = true;
            }
        }

        return actionWasHandled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A picked suggestion fills the field without submitting and is searched at once; it is
        // not re-saved because it already came from history.
        searchView.setQuery(previousSearchesAdapter.getItem(position), false);
        startRequest(previousSearchesAdapter.getItem(position));
    }

    @Override
    public boolean onClose() {
        // Clears the title; returning false does not mark the close event as consumed.
        updateActionbar("");
        return false;
    }
}
