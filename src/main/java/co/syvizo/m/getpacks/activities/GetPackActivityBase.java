/*
 * Shows the details of one pack. On creation it binds views from resource ids that a subclass
 * supplies in a ViewSet, then fetches pack details through a spice manager and fills the loading
 * view, header, install button, details view and action bar title from the response. A valid
 * response is kept as the current response, which the share menu item, the terms request and both
 * install event handlers read. The spice manager runs between onStart and onStop, and event-bus
 * registration lasts from onResume to onPause. Failures update the views, count errors in
 * preferences, and may finish the activity or end the process.
 */
package co.syvizo.m.getpacks.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.classroom.dialog.ClassPackDownloadDialogWrapper;
import co.syvizo.m.classroom.sync.requests.ClassRequestResult;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.GetPacksTermsRequest;
import co.syvizo.m.getpacks.data.api.InvalidJsonResponseException;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.events.fabric.ClearedPresetPackEvent;
import co.syvizo.m.getpacks.events.fabric.PackDetailsFailBubblesEvent;
import co.syvizo.m.getpacks.events.fabric.PackDetailsFailEvent;
import co.syvizo.m.getpacks.views.GetPacksLoadingView;
import co.syvizo.m.getpacks.views.GetPacksPackView;
import co.syvizo.m.getpacks.views.GetPacksTermsLayout;
import co.syvizo.m.getpacks.views.TryAgainCallback;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.FloatingInstallButton;
import co.syvizo.m.ui.circle.CircleImageView;
import co.syvizo.m.viral.share.ShareIntentFactory;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public abstract class GetPackActivityBase extends AbstractLoginActivity implements RequestListener<GetPacksDetailsResponse>, TryAgainCallback,
        FloatingInstallButton.UpdateCallback, ClassUpdateSpiceRequest.StartEvent.ReceiverUi,  ClassUpdateSpiceRequest.FinishEvent.ReceiverUi
{
    private static final LLog LOG = LLogImpl.getLogger(GetPackActivityBase.class, true);

    /**
     * Runs both the details request and the terms request; it is started in onStart and told to
     * stop in onStop, so requests are issued while the activity is started.
     */
    private UybSpiceManager spiceManager = new UybSpiceManager.GetPacksSpiceManager();
    /**
     * Rebuilt from the current intent on each startRequest; onStop reads its tracking URL.
     */
    private GetPacksDetailsRequest currentRequest;
    /**
     * Null until a response that passes isValid arrives; the share item, the terms request and
     * both install event handlers key off it.
     */
    private GetPacksDetailsResponse currentResponse;
    /**
     * Stays -1 until a valid response sets it to that response's id.
     */
    private int currentPackId = -1;

    private CircleImageView headerView;
    private GetPacksLoadingView loadingView;
    private FloatingInstallButton installButton;

    private GetPacksPackView packsDetailsView;
    private GetPacksTermsLayout termsView;
    private View termsDivider;
    private View termsDividerBottom;
    private ClassPackDownloadDialogWrapper progressDialog;

    public GetPackActivityBase(@Nullable ActivityIdentifier activityIdentifier) {
        super(GetPackActivityBase.class.getSimpleName(), activityIdentifier);
    }

    /**
     * Tints the search icon and opens the search screen on tap, logging the tap first; returning
     * true marks the click as handled.
     */
    private void setupSearchButton(Menu menu) {
        MenuItem searchButton = menu.findItem(R.id.activity_getpack_menu_searchBtn);

        searchButton.getIcon().setColorFilter(
                getResources().getColor(R.color.grey_medium_v4),
                PorterDuff.Mode.MULTIPLY
        );

        searchButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MenuEvents.get().tapButton(MenuEvents.ActionBarButton.Search);
                SearchActivity.start(GetPackActivityBase.this);
                return true;
            }
        });
    }

    /**
     * Shows and wires the share item only when a response is held. onRequestSuccess calls
     * invalidateOptionsMenu, which rebuilds the menu, and that is how the item turns visible once
     * details load.
     */
    private void setupShareButton(Menu menu) {
        MenuItem shareButton = menu.findItem(R.id.activity_getpack_share_pack_btn);
        shareButton.getIcon().setColorFilter(
                getResources().getColor(R.color.grey_medium_v4),
                PorterDuff.Mode.MULTIPLY
        );

        if (currentResponse != null) {
            shareButton.setVisible(true);
            shareButton.setEnabled(true);

            shareButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ShareIntentFactory factory = new ShareIntentFactory(GetPackActivityBase.this);

                    Intent chooserIntent = factory.createPackShareIntent(currentResponse);
                    LOG.i("ChooserIntent content is " + chooserIntent);
                    startActivity(chooserIntent);
                    MenuEvents.get().tracePackSharing(currentResponse.getId());
                    return true;
                }
            });
        } else {
            shareButton.setVisible(false);
            shareButton.setEnabled(false);
        }
    }

    /**
     * Builds a details request from the current intent and runs it with this activity as listener.
     * An invalid request is never executed: in the bubbles flow it sends a bubbles failure event
     * and hands the failure to BubblesPreferences, otherwise it logs an exception and sends a
     * failure event; both paths finish the activity.
     */
    private void startRequest() {
        this.currentRequest = new GetPacksDetailsRequest(getIntent(), this);
        if (currentRequest.isValid()) {
            spiceManager.execute(currentRequest, this);
        } else {
            LOG.w("currentRequest.isValid() == false, " +
                    "if we are not in bubbles, we can just finish the activity and let the user try again");
            if (BubblesPreferences.isBubblesRunning()) {
                new PackDetailsFailBubblesEvent().send();
                BubblesPreferences.handleFailedDetails();
                this.finish();
            } else {
                LOG.e("currentRequest.isValid() == false, will finish activity now");
                ExceptionHandler.logAndSendException(new IllegalStateException("requestInvalid, not in bubbles"));
                new PackDetailsFailEvent().send();
                this.finish();
            }
        }
    }

    /**
     * Returns -1 until the first valid response has been handled.
     */
    protected int getCurrentPackId() {
        return currentPackId;
    }

    /**
     * Subclasses must call this from their own onCreate(Bundle). It calls the parent onCreate
     * directly, so it skips the throwing override in this class. Every id in viewSet must resolve
     * in the content view, because each view found here is used later directly.
     */
    protected void onCreate(Bundle savedInstanceState, ViewSet viewSet) {
        super.onCreate(savedInstanceState);
        LOG.v("onCreate()");
        this.setContentView(viewSet.contentView);

        // The title reads as loading until onRequestSuccess or onRequestFailure replaces it.
        ActionBarUtils.setActionBarTitle(this, viewSet.actionBar, R.string.s421_loading);
        termsDivider = ViewGetterUtils.findView(this, viewSet.termsDivider, View.class);
        termsDividerBottom = ViewGetterUtils.findView(this, viewSet.termsDividerBottom, View.class);
        loadingView = ViewGetterUtils.findView(this, viewSet.loadingView, GetPacksLoadingView.class);
        headerView = ViewGetterUtils.findView(this, viewSet.headerView, CircleImageView.class);
        packsDetailsView = ViewGetterUtils.findView(this, viewSet.packDetails, GetPacksPackView.class);
        termsView = ViewGetterUtils.findView(this, viewSet.termsView, GetPacksTermsLayout.class);
        installButton = ViewGetterUtils.findView(this, viewSet.installButton, FloatingInstallButton.class);
        termsView.setClickable(false);

        // Hidden until details arrive; INVISIBLE keeps its space in the layout.
        packsDetailsView.setVisibility(View.INVISIBLE);

        // Forwards touches on the enlarged hit box to the install button while it is shown
        ViewGetterUtils.findView(this, viewSet.installButtonHitBoxIncrease, View.class).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return installButton.isShown() ? installButton.dispatchTouchEvent(event) : false;
            }
        });
    }

    /**
     * Any subclass that lets this run, instead of calling onCreate(Bundle, ViewSet), crashes at
     * creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.e("You need to use onCreate(Bundle savedInstanceState, ViewSet viewSet)");
        throw new RuntimeException("onCreate");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.a07_menu, menu);
        this.setupSearchButton(menu);
        this.setupShareButton(menu);
        return true;
    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.FinishEvent finishEvent) {
        // Events from installs with a different context are ignored, and with no response yet
        // nothing matches.
        PackInstallContextBase curInstallContext = currentResponse != null ? currentResponse.getInstallContext() : null;
        if (curInstallContext != null && curInstallContext.equals(finishEvent.installContext)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // Only Failed and Success change the install button; any other result just closes the
            // dialog.
            switch (finishEvent.result) {
                case Failed :
                    installButton.onInstallFailed(currentResponse.getId());
                    break;
                case Success:
                    installButton.onInstallDone(currentResponse.getId());
                    break;
                default:
                    // NOP
                    break;
            }
        }
    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.StartEvent startEvent) {
        PackInstallContextBase curInstallContext = currentResponse != null ? currentResponse.getInstallContext() : null;
        // Reacts only to installs whose context equals the current response's install context.
        if (curInstallContext != null && curInstallContext.equals(startEvent.installContext)) {
            // A second start for the same context while the dialog is still showing returns early,
            // so only one dialog is open at a time.
            if (progressDialog != null && progressDialog.isShowing()) {
                LOG.w("Trying to show showing loading dialog again! (temporary warning for debug)");
                return;
            }
            progressDialog = new ClassPackDownloadDialogWrapper(this, getString(R.string.class_dialog_progress_downloading_pack));
            progressDialog.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that startRequest reads the new pack's extras instead of
        // the original ones.
        this.setIntent(intent);
        this.startRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume, so install events reach this activity only while it is
        // in the foreground.
        UybEventBus.unregister(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onStart, so the spice manager has already been started when the first request
        // executes.
        this.startRequest();
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        loadingView.onRequestFailure(exception);
        packsDetailsView.onRequestFailure(exception);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(this.getResources().getString(R.string.s565_error_occurred_dialog_title));
        }

        // AutoInstallPackId handling
        int autoInstallPackId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID);
        // A positive preset pack id marks an automatic install. Each failure adds one to the
        // stored fail count: stored counts 0, 1, 2 and 3 become 1 to 4 over the first four
        // failures. The fifth failure sees 4 > 3, clears the preset id and exits the process with
        // status 2.
        if (autoInstallPackId > 0) {
            int failCount = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BUBBLES_PACK_ID_FAIL_COUNT);
            if (failCount > 3) {
                LOG.w("Fail of autoInstallPackId, will clear now, which should result in normal bubbles on restart. Will kill app");
                new ClearedPresetPackEvent(autoInstallPackId).send();
                ProxyPreferences.setPreferenceInt(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 0);
                System.exit(2);
            } else {
                LOG.w("Fail of autoInstallPackId, will allow retry till 4 is reached");
                ProxyPreferences.setPreferenceInt(APP_PREFERENCE.BUBBLES_PACK_ID_FAIL_COUNT, ++failCount);
            }
        }

        // Only non-network errors raise the stored details-error counter, so offline attempts
        // leave it unchanged.
        if (!(exception instanceof NoNetworkException)) {
            ProxyPreferences.incLongPreference(APP_PREFERENCE.GET_PACKS_EX_DETAILS);
        }
    }

    @Override
    public void onRequestSuccess(GetPacksDetailsResponse response) {
        // A response that fails its own validity check takes the failure path, so the views show
        // an error and nothing is stored.
        if (!response.isValid()) {
            this.onRequestFailure(new InvalidJsonResponseException("INVALID RESPONSE " + response));
            return;
        }

        // Stored before the views bind and before the menu is invalidated, so that the share item
        // and the event handlers can see it.
        this.currentResponse = response;
        this.currentPackId = response.getId();

        loadingView.onRequestSuccess();
        headerView.bind(response);
        installButton.onRequestSuccess(response);
        packsDetailsView.onRequestSuccess(response);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(response.getTitle());
        }

        // Terms load only when the response yields a valid terms request, with the terms layout as
        // its own listener. Otherwise the terms view is removed, and the dividers keep whatever
        // visibility the layout gives them.
        GetPacksTermsRequest termsRequest = new GetPacksTermsRequest(response, this);
        if (termsRequest.isValid()) {
            termsDivider.setVisibility(View.VISIBLE);
            termsDividerBottom.setVisibility(View.VISIBLE);
            spiceManager.execute(new GetPacksTermsRequest(response, this), termsView);
        } else {
            termsView.setVisibility(View.GONE);
        }

        invalidateOptionsMenu(); // Update share button
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the current intent to the install button on every resume.
        installButton.onResume(getIntent());
        UybEventBus.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // The tracking URL comes from the last request built, whether or not it completed.
        spiceManager.shouldStop();
        if (currentRequest != null) {
            getTrackingIdentifier().setUrlString(currentRequest.getUrlForTracking());
        }
        super.onStop();
    }


    /**
     * Retries by building a fresh request from the current intent.
     */
    @Override
    public void tryAgain() {
        this.startRequest();
    }

    @Override
    public void updateUi() {
        packsDetailsView.updateUi();
    }


    /**
     * Layout and view resource ids that a subclass passes to onCreate(Bundle, ViewSet). actionBar
     * goes to ActionBarUtils, and installButtonHitBoxIncrease names a larger view whose touches
     * are forwarded to the install button.
     */
    public static class ViewSet {

        public final int contentView;
        public final int actionBar;
        public final int termsDivider;
        public final int termsDividerBottom;

        public final int loadingView;
        public final int headerView;
        public final int packDetails;
        public final int termsView;
        public final int installButton;
        public final int installButtonHitBoxIncrease;


        public ViewSet(int contentView, int actionBar,
                       int termsDivider, int termsDividerBottom,
                       int loadingView, int headerView, int packDetails,
                       int termsView, int installButton, int installButtonHitBoxIncrease)
        {
            this.contentView = contentView;
            this.actionBar = actionBar;
            this.termsDivider = termsDivider;
            this.termsDividerBottom = termsDividerBottom;
            this.loadingView = loadingView;
            this.headerView = headerView;
            this.packDetails = packDetails;
            this.termsView = termsView;
            this.installButton = installButton;
            this.installButtonHitBoxIncrease = installButtonHitBoxIncrease;
        }
    }
}
