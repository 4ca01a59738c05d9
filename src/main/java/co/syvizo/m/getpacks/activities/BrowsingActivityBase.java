/*
 * Drives a pack-browsing screen. onCreate first runs a SelectedLanguageAvailableRequest, and only
 * its success asks the PageController to load the page for the Target read from the intent, or the
 * root node if the intent has none. The controller reports back through the PageLoadingListener
 * callbacks, which set the toolbar title and the GetPacksLoadingView state; a failure of either
 * request ends in onPageLoadFailed, and tryAgain restarts from the language request. Back presses
 * step through the controller's back stack before leaving. The spice manager follows onStart,
 * onResume and onStop, while the event bus registration follows onResume and onPause, so network
 * and classroom events only arrive while the screen is in the foreground.
 */
package co.syvizo.m.getpacks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.io.network.NetworkChangedEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.dialog.ClassPackDownloadDialogWrapper;
import co.syvizo.m.classroom.sync.requests.ClassRequestResult;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.getpacks.api.SelectedLanguageAvailableRequest;
import co.syvizo.m.getpacks.api.SpicedUybRequestExecutor;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.browsing.PageController;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.data.api.GetPacksRequestState;
import co.syvizo.m.getpacks.data.api.GetPacksResponse;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.views.BrowsingSearchBar;
import co.syvizo.m.getpacks.views.GetPacksLoadingView;
import co.syvizo.m.getpacks.views.TryAgainCallback;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public abstract class BrowsingActivityBase extends UybAppCompatActivity
        implements PageController.PageLoadingListener, TryAgainCallback, NetworkChangedEvent.Receiver,
        ClassUpdateSpiceRequest.StartEvent.ReceiverUi, ClassUpdateSpiceRequest.FinishEvent.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(BrowsingActivityBase.class, true);

    private final int layoutResId;
    /**
     * Null until a StartEvent for this screen's install context arrives; a matching FinishEvent
     * cancels it.
     */
    private ClassPackDownloadDialogWrapper progressDialog;

    /**
     * Shared by the language request and every page request; onBackPressed cancels all requests on
     * it when the activity is left.
     */
    protected UybSpiceManager spiceManager = new UybSpiceManager.GetPacksSpiceManager();
    private PageController pageController;

    private GetPacksLoadingView loadingView;
    /**
     * Set by onNewIntent, which has already started a page request, so the following onResume
     * skips pageController.onResume; every onResume clears it again.
     */
    private boolean onNewIntentCalled;
    /**
     * Set in onStop and never cleared in this class, so onStart can tell a restart from the first
     * start.
     */
    private boolean stopped;

    public BrowsingActivityBase(@Nullable ActivityIdentifier identifier, @LayoutRes int layoutResId) {
        super(BrowsingActivityBase.class.getSimpleName(), identifier);
        this.layoutResId = layoutResId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the abstract getters below, because the subclasses look their views up
        // in this layout.
        setContentView(layoutResId);
        getActionBarBrowsing().setTitle(R.string.s421_loading);
        loadingView = getLoadingView();
        loadingView.bind(this);

        getSearchBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* Track */
                MenuEvents.get().tapButton(MenuEvents.ActionBarButton.Search);
                // Search gets the Target read from the intent, or the root node when there is
                // none.
                SearchActivity.start(view.getContext(), getTarget());
            }
        });

        RecyclerView recyclerView = getPageRecyclerView();
        this.pageController = new PageController(recyclerView, this);

        // Page loading is chained behind the language check; no page request is made until that
        // request succeeds.
        startLanguageRequest();
    }



    private RequestListener<SelectedLanguageAvailableRequest.LanguageResult> getLanguageRequestListener() {
        return new RequestListener<SelectedLanguageAvailableRequest.LanguageResult>() {
            @Override
            public void onRequestFailure(SpiceException exception) {
                LOG.e("SelectedLanguageAvailableRequest.onRequestFailure");
                // A failed language check is handled like a failed page load, so the user sees the
                // same error title and the same retry path.
                onPageLoadFailed(exception);
            }

            @Override
            public void onRequestSuccess(SelectedLanguageAvailableRequest.LanguageResult languageResult) {
                LOG.d("SelectedLanguageAvailableRequest.onRequestSuccess");
                // The Target is read from the intent at the moment of success, so an intent that
                // onNewIntent replaced in the meantime is the one used.
                startPageRequest(getTarget());
            }
        }; // Anon class
    }

    /**
     * Not cached: every call reads getIntent() again, so it follows setIntent in onNewIntent.
     */
    private Target getTarget() {
        LOG.v("getTarget()");
        Target target = Target.tryExtractFrom(getIntent());

        if(target == null) {
            return Target.getRootNode();
        }
        else {
            LOG.i("Use target: " + target);
            LOG.i("Use InstallContext: " + target.getPackInstallContext());
            return target;
        }
    }

    /**
     * Installs the toolbar with setSupportActionBar on every call, then sets the title and enables
     * the up arrow; if no support action bar comes back, only an error is logged.
     */
    private void setTitle(String title) {
        Toolbar actionBar = getActionBarBrowsing();
        setSupportActionBar(actionBar);
        ActionBar bar = getSupportActionBar();

        if (bar != null) {
            bar.setTitle(title);
            bar.setDisplayHomeAsUpEnabled(true);
        } else {
            LOG.e("Error getting action bar to set title");
        }
    }

    protected abstract Toolbar getActionBarBrowsing();

    protected abstract GetPacksLoadingView getLoadingView();

    protected abstract RecyclerView getPageRecyclerView();

    protected abstract BrowsingSearchBar getSearchBar();


    //################################
    // Requesting & Loading
    //################################


    private void startLanguageRequest() {
        SelectedLanguageAvailableRequest request = new SelectedLanguageAvailableRequest(this);
        new SpicedUybRequestExecutor<SelectedLanguageAvailableRequest.LanguageResult>().execute(request, getLanguageRequestListener(), spiceManager);
    }

    private void startPageRequest(Target target) {
        GetPacksRequest request = new GetPacksRequest(this, target);
        this.pageController.startPageRequest(spiceManager, request);
    }

    @Override
    public void onPageRequested() {
        // The loading string stays until onPageLoaded replaces it with the response title.
        this.setTitle(getString(R.string.s421_loading));
        loadingView.notifyStartQuery();
        loadingView.bind(this);
    }


    @Override
    public void onPageLoaded(GetPacksResponse response) {
        this.updateTitleFrom(response);
        this.loadingView.onRequestSuccess();
    }

    @Override
    public void onPageLoadFailed(SpiceException exception) {
        // This resolves to the platform setTitle(int) overload, not the private setTitle(String),
        // so setSupportActionBar and the up arrow are not applied on this path.
        setTitle(R.string.s566_error);
        // Keeps a running count of browsing failures in a persistent long preference.
        ProxyPreferences.incLongPreference(APP_PREFERENCE.GET_PACKS_EX_BROWSING);
        this.loadingView.onRequestFailure(exception);
    }

    private void updateTitleFrom(GetPacksResponse response) {
        if (response.hasTitle()) {
            this.setTitle(response.getTitle());
        } else {
            LOG.e("No title, check what should happen now");
            // An empty title is set so the previous page's title is not left showing.
            this.setTitle("");
        }
    }


    //################################
    // Handling Click-Events
    //################################

    @Override
    public void onPageBack(GetPacksResponse response) {
        updateTitleFrom(response);
    }

    @Override
    public void onBackPressed() {

        // With more than one page on the controller's back stack, back shows the previous page.
        // Only at the last page does the activity finish, and then every pending request on the
        // spice manager is cancelled.
        if (this.pageController.getBackStackSize() > 1) {
            this.pageController.goPageBack();
        }
        else {
            super.onBackPressed();
            spiceManager.cancelAllRequests();
        }
    }

    @Override
    public void tryAgain() {
        // Retrying goes back to the language check, not straight to the page request, so both
        // steps run again.
        startLanguageRequest();
    }


    //################################
    // Tracking
    //################################

    private void updateTracker() {
        // Called from onPause; if no request has been made yet, the tracking identifier is left as
        // it was.
        GetPacksRequest request = this.pageController.getRequest();
        if (request != null) {
            getTrackingIdentifier().setUrlString(request.getUrl());
            getTrackingIdentifier().setRequestCount(request.getRequestCounter());
        }
    }


    //################################
    // Network
    //################################

    @Override
    public void onEvent(NetworkChangedEvent event) {
        // The loading state is not checked, so coming back online reloads from the intent's target
        // even after a successful load.
        if (event.uybNetworkState.isOnline()) {
            this.tryAgain();
        }
    }


    //################################
    // Classroom Sync Events
    //################################

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.FinishEvent finishEvent) {
        // Events for other install contexts are ignored, and a Target with no install context
        // ignores all of them.
        PackInstallContextBase installContext = getTarget().getPackInstallContext();
        if(installContext != null && installContext.equals(finishEvent.installContext)) {

            // The dialog is closed for both outcomes; only Failed also shows a toast, and Success
            // does nothing more.
            if(progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();

            switch (finishEvent.result) {
                case Success:
                    break;

                case Failed:
                    ToastCreator.showSomethingWentWrong(this);
                    break;
            } // Switch
        }
    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.StartEvent startEvent) {
        PackInstallContextBase installContext = getTarget().getPackInstallContext();
        if(installContext != null && installContext.equals(startEvent.installContext)) {

            // A second matching StartEvent while the dialog is showing returns early, so dialogs
            // never stack.
            if(progressDialog != null && progressDialog.isShowing()) {
                LOG.w("Trying to show showing get_packs_loading dialog again! (temporary warning for debug)");
                return;
            }

            progressDialog = new ClassPackDownloadDialogWrapper(this, getString(R.string.class_dialog_progress_downloading_pack));
            progressDialog.show();
        }
    }


    //################################
    // Lifecycle
    //################################

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        this.onNewIntentCalled = true;
        // setIntent must come before startPageRequest, because getTarget reads getIntent().
        setIntent(newIntent);
        startPageRequest(getTarget());
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.spiceManager.start(this);
        // shouldStop in onStop dropped the listeners of a request still loading, so it is sent again.
        if (stopped && loadingView.getState() == GetPacksRequestState.Loading) {
            tryAgain();
        }
    }

    @Override
    public void onResume() {
        LOG.v("onResume()");
        super.onResume();

        // This check keeps a manager that onStart already started from being started a second
        // time.
        if(!spiceManager.isStarted()) {
            spiceManager.start(this);
        }

        if (!this.onNewIntentCalled) {
            this.pageController.onResume();
        }
        this.onNewIntentCalled = false;

        // Registered here and unregistered in onPause, so bus events such as NetworkChangedEvent
        // and the classroom events only reach the screen between those two calls.
        UybEventBus.register(this);
    }


    @Override
    public void onPause() {
        LOG.v("onPause()");
        // Copies the current request's URL and request count to the tracking identifier each time
        // the screen pauses.
        this.updateTracker();
        super.onPause();
        UybEventBus.unregister(this);
    }



    @Override
    protected void onStop() {
        LOG.v("onStop()");
        stopped = true;
        // Listeners of a request still running are dropped here, which is why onStart sends a
        // still-loading request again once stopped is set.
        spiceManager.shouldStop();
        super.onStop();
    }



}
