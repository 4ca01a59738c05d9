/*
 * Runs free-text pack searches. SearchLogic drives the search bar, the history list and the
 * empty-result views, and calls startSearch through SearchExecutor. Each search clears the old
 * results, shows the loading state and executes a GetPacksSearchRequest with its own listener.
 * That listener forwards to the RobospiceCallbacks only while its request is still the latest, so
 * a slower earlier search cannot overwrite a newer one. Both outcomes update the views and are
 * then passed on to SearchLogic. The spice manager runs between onStart and onStop.
 */
package co.syvizo.m.getpacks.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.a.util.ActionBarHelper;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksRequestState;
import co.syvizo.m.getpacks.data.api.GetPacksSearchRequest;
import co.syvizo.m.getpacks.data.api.GetPacksSearchResponse;
import co.syvizo.m.getpacks.search.SearchExecutor;
import co.syvizo.m.getpacks.search.SearchLogic;
import co.syvizo.m.getpacks.services.GetPacksQueryService;
import co.syvizo.m.getpacks.views.BrowsingSearchBar;
import co.syvizo.m.getpacks.views.V520_Loading;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * The RequestListener methods are not registered directly; they are invoked by the per-request
 * listener built in startSearch.
 */
public class A10_SearchingActivity extends UybActivity implements SearchExecutor, RequestListener<GetPacksSearchResponse> {

    private static final LLog LOG = LLogImpl.getLogger(A10_SearchingActivity.class);

    private ActionBar actionBar;
    private LinearLayout contentArea;
    private ScrollView contentAreaSV;
    private ImageView emptySearchInfoImage;
    private LinearLayout emptySearchContainer;
    private ListView historySearchLV;
    private V520_Loading loadingView;
    private BrowsingSearchBar browsingSearchBar;

    private SearchLogic searchLogic;

    private final UybSpiceManager spiceManager = new UybSpiceManager(GetPacksQueryService.class);

    /**
     * The latest request started; callbacks compare against it by reference.
     */
    private GetPacksSearchRequest currentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a10_searching);

        this.actionBar = ActionBarHelper.initActionBar(this, R.id.a10_actionBar, R.string.s729_a05_search);

        this.contentArea = ViewGetterUtils.findView(this, R.id.a10_contentArea, LinearLayout.class);
        this.contentAreaSV = ViewGetterUtils.findView(this, R.id.a10_content_area_sv, ScrollView.class);
        this.emptySearchInfoImage = ViewGetterUtils.findView(this, R.id.a10_content_emptySearch, ImageView.class);
        this.emptySearchContainer = ViewGetterUtils.findView(this, R.id.a10_content_emptySearch_Container, LinearLayout.class);
        emptySearchInfoImage.setColorFilter(getResources().getColor(R.color.teal_v4));

        this.historySearchLV = ViewGetterUtils.findView(this, R.id.a10_search_history_lv, ListView.class);
        this.loadingView = ViewGetterUtils.findView(this, R.id.a10_loadingView, V520_Loading.class);

        this.browsingSearchBar = ViewGetterUtils.findView(this, R.id.a10_search_bar, BrowsingSearchBar.class);
        // Unlike the browsing screen, the A10 variant also gets the empty-result views and the
        // action bar.
        searchLogic = SearchLogic.forA10(browsingSearchBar, emptySearchContainer, emptySearchInfoImage, historySearchLV, actionBar);
        // Lets SearchLogic call startSearch when the user submits text.
        searchLogic.attachExecutor(this);

        // A retry from the loading view is handled by SearchLogic, not by this activity.
        loadingView.attachTryAgainCallback(searchLogic.getTryAgainCallback());
        // Finished state means no loading indicator is shown before the first search.
        loadingView.setState(GetPacksRequestState.Finished);
    }

    // --------------------------------------------------------------------------------
    // RobospiceCallbacks
    // --------------------------------------------------------------------------------

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        loadingView.onRequestFailure(spiceException);
        searchLogic.onRequestFailure(spiceException);

        actionBar.setTitle(this.getString(R.string.s566_error));
    }

    @Override
    public void onRequestSuccess(GetPacksSearchResponse getPacksSearchResponse) {
        loadingView.onRequestSuccess();

        // For an empty response the scroll view is hidden and nothing is parsed; startSearch has
        // already cleared the content area.
        if (getPacksSearchResponse.isEmpty()) {
            contentAreaSV.setVisibility(View.GONE);
        } else {
            getPacksSearchResponse.parseInto(contentArea);
            contentAreaSV.setVisibility(View.VISIBLE);
        }

        // SearchLogic is told after the result views are updated.
        searchLogic.onRequestSuccess(getPacksSearchResponse);
    }

    // --------------------------------------------------------------------------------
    // SearchExecutor
    // --------------------------------------------------------------------------------

    @Override
    public void startSearch(String text) {
        // Old rows are removed before the request starts, so they never show under a new loading
        // state.
        contentArea.removeAllViews();
        contentAreaSV.setVisibility(View.GONE);

        loadingView.setState(GetPacksRequestState.Loading);

        final GetPacksSearchRequest request = new GetPacksSearchRequest(text, this);
        // Replacing the field turns the callbacks of any earlier request into no-ops. Example:
        // searching "a" and then "ab"; if "a" answers after "ab" started, request !=
        // currentRequest and the answer is dropped.
        currentRequest = request;
        spiceManager.execute(request, new RequestListener<GetPacksSearchResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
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

        browsingSearchBar.clearFocus();
    }

    // --------------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchLogic.onResume();
    }

    @Override
    protected void onStop() {
        // The manager is told to stop before the superclass finishes stopping the activity.
        spiceManager.shouldStop();

        super.onStop();
    }

    // --------------------------------------------------------------------------------
    // Track
    // --------------------------------------------------------------------------------

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.GPSearchPage);
    }
}
