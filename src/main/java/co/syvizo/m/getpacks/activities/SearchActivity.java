/*
 * Runs the pack search screen: the search logic collects a term and calls back into startSearch,
 * which shows the loading view and executes a search request on this activity's own spice manager
 * with this activity as listener. The success and failure callbacks then update the loading view,
 * the result views and the search logic. The manager runs only between onStart and onStop. The
 * pack install context from the launch intent is sent with each request and also decides which
 * class-update events this screen answers with a progress dialog, shown until the matching finish
 * event arrives.
 */
package co.syvizo.m.getpacks.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.browsing.page.PageRenderer;
import co.syvizo.m.getpacks.data.api.GetPacksRequestState;
import co.syvizo.m.getpacks.data.api.GetPacksSearchRequest;
import co.syvizo.m.getpacks.data.api.GetPacksSearchResponse;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.search.SearchExecutor;
import co.syvizo.m.getpacks.search.SearchLogic;
import co.syvizo.m.getpacks.views.BrowsingSearchBar;
import co.syvizo.m.getpacks.views.GetPacksLoadingView;
import co.syvizo.m.ui.dialog.semperprogress.SemperProgressDialog;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * GetPacks Search activity.
 * Enter a search term, start the search, analyze and display the results.
 */
public class SearchActivity extends UybAppCompatActivity implements SearchExecutor, RequestListener<GetPacksSearchResponse>, ClassUpdateSpiceRequest.StartEvent.ReceiverUi, ClassUpdateSpiceRequest.FinishEvent.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(SearchActivity.class, true);

    /**
     * A separate manager per activity, not one of the shared static managers in UybSpiceManager;
     * onStart starts it and onStop asks it to stop.
     */
    private final UybSpiceManager spiceManager = new UybSpiceManager.GetPacksSpiceManager();

    private ActionBar actionBar;
    private BrowsingSearchBar browsingSearchBar;
    private GetPacksLoadingView loadingView;
    private RecyclerView pageRecyclerView;
    private ListView searchHistoryList;

    private PageRenderer pageRenderer;
    private SearchLogic searchLogic;
    /**
     * Kept after it is cancelled, so the start handler can tell whether a dialog is still showing
     * before it creates another.
     */
    private SemperProgressDialog progressDialog;

    public SearchActivity() {
        super(SearchActivity.class.getSimpleName());
    }

    /**
     * Launches with a freshly constructed Target, not the root node that getTarget falls back to
     * when the intent carries no target.
     */
    public static void start(Context context) {
        Target target = new Target();
        start(context, target);
    }

    /**
     * The target travels in the intent extras; getTarget reads it back from getIntent on every
     * call.
     */
    public static void start(Context context, Target target) {
        Intent intent = new Intent(context, SearchActivity.class);
        target.putInto(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);

        this.actionBar = ActionBarUtils.setActionBarTitle(this, R.id.activity_search_actionBar, R.string.s729_a05_search);

        this.pageRecyclerView      = ViewGetterUtils.findView(this, R.id.activity_search_rv, RecyclerView.class);
        this.searchHistoryList     = ViewGetterUtils.findView(this, R.id.activity_search_searchHistoryList, ListView.class);
        this.loadingView           = ViewGetterUtils.findView(this, R.id.activity_search_loadingView, GetPacksLoadingView.class);
        this.browsingSearchBar     = ViewGetterUtils.findView(this, R.id.activity_search_searchBar, BrowsingSearchBar.class);
        LinearLayout emptySearchLayout = ViewGetterUtils.findView(this, R.id.activity_search_emptySearchLayout, LinearLayout.class);

        // The search logic is given the bar, the empty layout, the history list and the action
        // bar; attaching this activity as executor lets it trigger startSearch.
        this.searchLogic = SearchLogic.forSearching(browsingSearchBar, emptySearchLayout, searchHistoryList, actionBar);
        this.searchLogic.attachExecutor(this);

        loadingView.bind(searchLogic.getTryAgainCallback());
        // Starts in the Finished state so no loading indicator shows before the first search.
        loadingView.setState(GetPacksRequestState.Finished);

        pageRenderer = new PageRenderer(pageRecyclerView);

        // The identifier chosen here is later filled from each successful response and then
        // reported as the screen name.
        if (BubblesPreferences.isBubblesRunning()) {
            setTrackingIdentifier(ActivityIdentifier.BubblesSearch);
        } else {
            setTrackingIdentifier(ActivityIdentifier.Search);
        }
    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.FinishEvent classUpdateFinishEvent) {
        // The dialog is only cancelled, never cleared, so a later start event sees a non-null
        // dialog that is no longer showing and creates a new one.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.StartEvent classUpdateStartEvent) {
        PackInstallContextBase packInstallContextBase = getTarget().getPackInstallContext();
        // Class updates for another install context are ignored, and so is every update when the
        // launch target carries no install context.
        if (packInstallContextBase == null || !packInstallContextBase.equals(classUpdateStartEvent.installContext)) {
            return; // Update does not correspond to this activity
        }

        // A second start event while the dialog is visible only logs a warning, so this screen
        // shows at most one of its dialogs at a time.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                LOG.w("Trying to show showing loading dialog again! (temporary warning for debug)");
                return;
            }
        }

        progressDialog = new SemperProgressDialog(this);
        progressDialog.show();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The loading view and the search logic both hear of the failure before the action bar
        // title is replaced with the error string.
        this.loadingView.onRequestFailure(spiceException);
        this.searchLogic.onRequestFailure(spiceException);

        String errorTitle = getString(R.string.s566_error);
        actionBar.setTitle(errorTitle);
    }

    @Override
    public void onRequestSuccess(GetPacksSearchResponse getPacksSearchResponse) {
        this.loadingView.onRequestSuccess();
        // The identifier is filled from the response before the screen name is set, so analytics
        // receive the values of this search.
        getTrackingIdentifier().fillFrom(getPacksSearchResponse);
        ProductAnalytics.setScreenName(getTrackingIdentifier());

        // An empty response hides the results and leaves the history list as it was; a non-empty
        // one is rendered and replaces the history list.
        if (getPacksSearchResponse.isEmpty()) {
            pageRecyclerView.setVisibility(View.GONE);
        } else {
            this.pageRenderer.parsePageFrom(getPacksSearchResponse);
            this.searchHistoryList.setVisibility(View.GONE);
            pageRecyclerView.setVisibility(View.VISIBLE);
        }
        // The search logic is notified last, after the views already show the outcome.
        searchLogic.onRequestSuccess(getPacksSearchResponse);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.searchLogic.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // The manager is asked to stop before the superclass stops the activity.
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void startSearch(String searchTerm) {
        // Old results are hidden and the loading view switches to Loading before the request goes
        // out; onRequestSuccess or onRequestFailure moves it on from there.
        this.pageRecyclerView.setVisibility(View.GONE);
        this.loadingView.setState(GetPacksRequestState.Loading);

        // The install context sent with the term is the same one the class-update handler compares
        // events against.
        GetPacksSearchRequest request = new GetPacksSearchRequest(searchTerm, this, getTarget().getPackInstallContext());
        this.spiceManager.execute(request, this);
        this.browsingSearchBar.clearFocus();
    }

    private Target getTarget() {
        // Re-read from the intent on each call; an intent without a target yields the root node.
        Target target = Target.tryExtractFrom(getIntent());

        if (target == null) {
            LOG.v("getTarget() == null, ROOT NODE");
            return Target.getRootNode();
        } else {
            LOG.v("getTarget() != null | " + target);
            return target;
        }
    }

}
