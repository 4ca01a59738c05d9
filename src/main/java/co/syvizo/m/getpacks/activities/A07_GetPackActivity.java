/*
 * Shows the details of one pack and lets the user install it. onCreate binds the views and hides
 * the details; the pack request runs through a spice manager that is started in onStart and
 * stopped in onStop, and its result comes back to onRequestSuccess or onRequestFailure. A valid
 * response is stored, pushed to the header, install button and detail views, sets the title,
 * optionally starts a second request for the terms whose result goes to termsView, and rebuilds
 * the menu so sharing appears. Retry taps and new intents rerun the same request from the current
 * intent.
 */
package co.syvizo.m.getpacks.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A10_SearchingFullscreenIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.sharing.utils.SharePackIntentFactory;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.a.util.ActionBarHelper;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.analytics.events.navigation.ActionBarAnalyticsEvent;
import co.syvizo.m.analytics.events.navigation.MenuShareAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.GetPacksTermsRequest;
import co.syvizo.m.getpacks.services.GetPacksQueryService;
import co.syvizo.m.getpacks.views.V022_Pack;
import co.syvizo.m.getpacks.views.V023_Terms;
import co.syvizo.m.getpacks.views.V520_Loading;
import co.syvizo.m.home.views.V021_PackHeaderView;

import com.melnykov.fab.FloatingInstallButton;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Displays Details of Pack and lets the User install it
 */
public class A07_GetPackActivity extends AbstractLoginActivity implements
        RequestListener<GetPacksDetailsResponse>,
        V520_Loading.TryAgainCallback,
        FloatingInstallButton.UpdateCallback {

    private static final LLog LOG = LLogImpl.getLogger(A07_GetPackActivity.class);

    /**
     * Every request here goes through this manager, which only runs between start in onStart and
     * shouldStop in onStop.
     */
    private UybSpiceManager spiceManager = new UybSpiceManager(GetPacksQueryService.class);

    private V520_Loading loadingView;
    private V021_PackHeaderView headerView;
    private V022_Pack packsDetailsView;
    private View termsDivider;
    private View termsDividerBottom;
    private V023_Terms termsView;
    protected FloatingInstallButton installButton;

    /**
     * Null until a valid response arrives; the share button is shown only when it is set.
     */
    private GetPacksDetailsResponse detailsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.v("onCreate()");

        setContentView(R.layout.a07_get_pack);

        // The title shows a loading text until a response replaces it with the pack title or an
        // error title.
        ActionBarHelper.initActionBar(this, R.id.a07_actionBar, R.string.s421_loading);

        termsDivider = ViewGetterUtils.findView(this, R.id.a07_terms_divider, View.class);
        termsDividerBottom = ViewGetterUtils.findView(this, R.id.a07_terms_divider_bottom, View.class);
        loadingView     = ViewGetterUtils.findView(this, R.id.a07_loadingView, V520_Loading.class);
        headerView      = ViewGetterUtils.findView(this, R.id.a07_headerView, V021_PackHeaderView.class);
        packsDetailsView = ViewGetterUtils.findView(this, R.id.a07_packDetails, V022_Pack.class);
        termsView       = ViewGetterUtils.findView(this, R.id.a07_termsView, V023_Terms.class);
        installButton   = ViewGetterUtils.findView(this, R.id.a07_fab, FloatingInstallButton.class);


        termsView.setClickable(false);
        // INVISIBLE keeps the details' layout space while they are hidden until a successful
        // response.
        packsDetailsView.setVisibility(View.INVISIBLE);

        // A retry tap in the loading view calls tryAgain, which reruns the request.
        this.loadingView.attachTryAgainCallback(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onStart, so the spice manager is already started when the first
        // request is executed.
        startRequest();
    }

    /**
     * Start request for pack details
     */
    private void startRequest() {
        GetPacksDetailsRequest request = new GetPacksDetailsRequest(getIntent(), this);
        this.spiceManager.execute(request, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        this.spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a07_menu, menu);
        setupSearchButton(menu);
        setupShareButton(menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    private void setupShareButton(Menu menu) {
        MenuItem shareButton = menu.findItem(R.id.activity_getpack_share_pack_btn);
        shareButton.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);

        // onCreateOptionsMenu runs again after invalidateOptionsMenu, so sharing turns on once a
        // response is stored.
        if (detailsResponse != null) {
            shareButton.setVisible(true);
            shareButton.setEnabled(true);

            shareButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The share intent is built at click time from the stored response.
                    Intent sharePackIntent = SharePackIntentFactory.createSharePackIntentFor(detailsResponse, A07_GetPackActivity.this);
                    LOG.i("ChooserIntent content is " + sharePackIntent);

                    startActivity(sharePackIntent);

                    // analytics
                    MenuShareAnalyticsEvent.get().tracePackSharing(detailsResponse.getId());

                    return true;
                }
            });
        } else {
            shareButton.setVisible(false);
            shareButton.setEnabled(false);
        }
    }

    private void setupSearchButton(Menu menu) {
        MenuItem searchButton = menu.findItem(R.id.activity_getpack_menu_searchBtn);
        searchButton.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);

            // Search is set up with no check on the response, so it works while loading and after
            // errors.
            searchButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // analytics
                    ActionBarAnalyticsEvent.get().tapButton(ActionBarAnalyticsEvent.Button.Search);

                    Intent intent = new Show_A10_SearchingFullscreenIntent(A07_GetPackActivity.this);
                    startActivity(intent);
                    return true;
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The install button reads the current intent on every resume, so its state is refreshed
        // after returning to the screen.
        this.installButton.onResume(getIntent());

        // analytics
        ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.PackInstallation_ViewPackDetails);
    }

    @Override
    protected void onNewIntent(Intent intentNew) {
        super.onNewIntent(intentNew);
        // Without setIntent, getIntent would still return the old intent, and startRequest and
        // onResume would load the previous pack.
        setIntent(intentNew);

        startRequest();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.GPPackDetails);
    }

    // *************************************************************
    // ************ Callback for Request-Responses  ****************
    // *************************************************************

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        this.loadingView.onRequestFailure(spiceException);
        this.packsDetailsView.onRequestFailure(spiceException);

        // The title switches to an error text; detailsResponse is left unchanged, so the menu
        // keeps its earlier state.
        this.getSupportActionBar().setTitle(getResources().getString(R.string.s565_error_occurred_dialog_title));
    }

    @Override
    public void onRequestSuccess(GetPacksDetailsResponse response) {
        // An invalid response takes the failure path, so the loading and detail views show the
        // same error handling as a network failure.
        if (!response.isValid()) {
            onRequestFailure(new SpiceException("INVALID RESPONSE " + response));
            return;
        }

        this.detailsResponse = response;

        // Update Headers
        this.loadingView.onRequestSuccess();
        this.headerView.onRequestSuccess(response);
        this.installButton.onRequestSuccess(response);
        this.packsDetailsView.onRequestSuccess(response);

        this.getSupportActionBar().setTitle(response.getTitle());

        final GetPacksTermsRequest termsRequest = new GetPacksTermsRequest(response, this);
        // Terms are loaded only when the request built from the response is valid; termsView
        // itself receives the terms result as listener.
        if (termsRequest.isValid()) {
            this.termsDivider.setVisibility(View.VISIBLE);
            this.termsDividerBottom.setVisibility(View.VISIBLE);
            this.spiceManager.execute(new GetPacksTermsRequest(response, this), this.termsView);
        } else{
            // Without valid terms the terms view is removed from the layout entirely.
            this.termsView.setVisibility(View.GONE);
        }

        // Rebuilds the options menu so the share button now appears with the stored response.
        invalidateOptionsMenu();
    }

    @Override
    public void tryAgain() {
        // Retries with whatever intent is current, as after onNewIntent.
        this.startRequest();
    }

    @Override
    public void updateUi() {
        // Called back by the install button when its state changes; the detail view then refreshes
        // its own display.
        this.packsDetailsView.updateUi();
    }
}
