/*
 * Shows one node of the pack catalogue. It requests a GetPacksResponse for the Target in the
 * launching intent, or for the root node when the intent has none. It renders the response into
 * the content area and keeps it so that onResume can render it again. The spice manager runs
 * between onStart and onStop. requestPending lets onStart resend a request whose callback never
 * arrived before the activity stopped. Each render is timed from renderStartTimestamp until a
 * GetPacksRenderedEvent arrives on the bus, which only happens while the activity is registered
 * between onResume and onPause.
 */
package co.syvizo.m.getpacks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.a.intents.simple.Show_A01_F01_Welcome;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.a.util.ActionBarHelper;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.analytics.misc.ExpectedDuration;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.data.api.GetPacksResponse;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.events.bus.GetPacksRenderedEvent;
import co.syvizo.m.getpacks.search.SearchLogic;
import co.syvizo.m.getpacks.services.GetPacksQueryService;
import co.syvizo.m.getpacks.views.BrowsingSearchBar;
import co.syvizo.m.getpacks.views.V520_Loading;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class A09_BrowsingActivity extends UybActivity
        implements RequestListener<GetPacksResponse>, V520_Loading.TryAgainCallback,
        GetPacksRenderedEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(A09_BrowsingActivity.class);

    /**
     * Bound to GetPacksQueryService; requests can only run between start in onStart and shouldStop
     * in onStop.
     */
    protected UybSpiceManager spiceManager = new UybSpiceManager(GetPacksQueryService.class);

    protected LinearLayout contentArea;
    V520_Loading loadingView;
    private SearchLogic searchLogic;
    private BrowsingSearchBar searchBar;
    private ListView searchHistory;
    /**
     * Last successful response, kept so onResume can render it again; null until the first
     * success.
     */
    private GetPacksResponse lastResponse;
    /**
     * True from startRequest until either RobospiceCallback runs; onStart checks it to resend
     * after a stop.
     */
    private boolean requestPending;

    /**
     * Set to -1 when there is nothing to time; onEvent only measures positive values.
     */
    protected long renderStartTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a09_browsing);

        // initActionBar sets the loading title; the same toolbar is then looked up again to attach
        // a click handler and install it as the support action bar.
        ActionBarHelper.initActionBar(this, R.id.a09_browsing_actionBar, R.string.s421_loading);
        Toolbar toolbar = (Toolbar) findViewById(R.id.a09_browsing_actionBar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndGoToA01Welcome();
            }
        });
        setSupportActionBar(toolbar);

        this.contentArea = ViewGetterUtils.findView(this, R.id.a09_contentArea, LinearLayout.class);
        this.loadingView = ViewGetterUtils.findView(this, R.id.a09_loadingView, V520_Loading.class);
        loadingView.attachTryAgainCallback(this);

        searchBar = ViewGetterUtils.findView(this, R.id.a09_search_bar, BrowsingSearchBar.class);
        searchHistory = ViewGetterUtils.findView(this, R.id.a09_search_history_lv, ListView.class);

        searchLogic = SearchLogic.forA09(searchBar, searchHistory);

        // Runs before onPostCreate builds the first request.
        ConstantsHttp.updateDensity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onStart, so the spice manager is already started here. On first
        // launch onStart saw requestPending false, so the first request is sent only once, from
        // this line.
        startRequest();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.GPNodePage);
    }

    @Override
    public void onResume() {
        super.onResume();
        UybEventBus.registerMe(this);

        // When coming back from a pause, the kept response is rendered again and timed afresh.
        // Without a response the timer is disabled, so a render event does not get measured
        // against a stale start.
        if (lastResponse != null) {
            renderStartTimestamp = System.currentTimeMillis();
            lastResponse.parseInto(contentArea);
        } else {
            renderStartTimestamp = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UybEventBus.unregisterMe(this);
    }

    protected void startRequest() {
        setTitle(this.getString(R.string.s421_loading));

        // The target is read from the same intent on every call, so retries and resends ask for
        // the same node.
        GetPacksRequest request = new GetPacksRequest(this, extractTarget(getIntent()));
        requestPending = true;
        spiceManager.execute(request, this);
    }

    private Target extractTarget(Intent intent) {

        // A null result means the intent carried no target; the root node is then used.
        Target target = Target.tryExtractFrom(intent);
        if (target == null) {
            LOG.w("Got intent for GetPacksRequest, but no target provided. Create new with root node!");
            target = new Target().setTarget(ConstantsHttp.getRootNode());
        } else {
            LOG.d("Extracted target from intent for GetPacksRequest.");
        }

        return target;
    }

    private void setTitle(String actionBarTitle) {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(actionBarTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else {
            LOG.e("Error getting action bar to set title");
        }
    }

    private void finishAndGoToA01Welcome() {
        Intent backHomeIntent = new Show_A01_F01_Welcome(A09_BrowsingActivity.this);
        // NEW_TASK together with CLEAR_TASK empties the current task, so the welcome screen
        // becomes its only activity; finish then ends this one explicitly.
        backHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backHomeIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        spiceManager.cancelAllRequests();
    }

    @Override
    protected void onStop() {
        // The manager is told to stop before the superclass finishes stopping the activity.
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
        // Example: the user leaves while a request is in flight; onStop stops the manager,
        // requestPending stays true, and coming back sends the request again.
        if (requestPending) {
            startRequest();
        }
    }


    // --------------------------------------------------------------------------------
    // RobospiceCallbacks
    // --------------------------------------------------------------------------------

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Cleared so that onStart does not resend a failed request; a retry only happens through
        // tryAgain.
        requestPending = false;
        loadingView.onRequestFailure(spiceException);
        // The argument is a resource id, so this resolves to the inherited setTitle(int) and not
        // to the private String overload above.
        setTitle(R.string.s566_error);
    }

    @Override
    public void tryAgain() {
        // Called from the loading view's retry control and asks again for the same target.
        startRequest();
    }

    @Override
    public void onRequestSuccess(GetPacksResponse response) {
        requestPending = false;
        // Without a title the action bar keeps the loading text set by startRequest.
        if (response.hasTitle()) {
            setTitle(response.getTitle());
        }
        else {
            LOG.e("No title, check what should happen now");
        }

        loadingView.onRequestSuccess();

        // The response is stored before rendering so that a later onResume can redraw it; the
        // timestamp is taken right before parseInto.
        lastResponse = response;
        renderStartTimestamp = System.currentTimeMillis();
        response.parseInto(contentArea);
    }

    // --------------------------------------------------------------------------------
    // Verification
    // --------------------------------------------------------------------------------

    @Override
    public void onEvent(GetPacksRenderedEvent event) {
        // currentTimeMillis values are positive, so this only skips the -1 set when no render was
        // started.
        if (renderStartTimestamp > 0) {
            EventDuration.verifyDurationForStartAt(renderStartTimestamp, this, ExpectedDuration.CUSTOM.adjust(10000));
        }
    }
}
