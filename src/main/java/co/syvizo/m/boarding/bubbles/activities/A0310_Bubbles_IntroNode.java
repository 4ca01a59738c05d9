/*
 * Third bubbles step: a browsing screen for the intro node, with an overlay that targets the
 * content area once packs have rendered. It swaps in the step's intent before the parent runs,
 * records the step, and listens for render events on the event bus between onCreate and onDestroy.
 * Failed requests are retried silently until a counter of five runs out. After that, a no-internet
 * dialog appears and analytics receives a failure event with its cause. The dialog's retry
 * restores the counter, and its cancel closes the screen.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles03OverlayView;
import co.syvizo.m.boarding.events.BubblesFailCause;
import co.syvizo.m.boarding.events.BubblesFailedEvent;
import co.syvizo.m.getpacks.activities.A09_BrowsingActivity;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.events.bus.GetPacksRenderedEvent;
import co.syvizo.m.migration.misc.V609_NoInternetDialog;

import com.octo.android.robospice.persistence.exception.SpiceException;

public class A0310_Bubbles_IntroNode extends A09_BrowsingActivity implements GetPacksRenderedEvent.Receiver, V609_NoInternetDialog.NoInternetDialogCallback
{
    private static final LLog LOG = LLogImpl.getLogger(A0305_Bubbles_Welcome.class);
    private static final BubblesStep BUBBLES_STEP = BubblesStep.STEP_03_BUBBLES_INTRO_NODE;
    private Dialog dialog;
    /**
     * Number of silent retries left. Starting at 5, failures one to four call tryAgain, and the
     * fifth brings the count to 0, which shows the dialog.
     */
    private int retryCount = 5;
    private Dialog noInternetDialog;

    private Bubbles03OverlayView bubbles_03_Overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setIntent(BUBBLES_STEP.toIntent(this));
        super.onCreate(savedInstanceState);

        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP);

        bubbles_03_Overlay = ViewGetterUtils.findView(this, R.id.a09_bubbles_03_overlay, Bubbles03OverlayView.class);
        bubbles_03_Overlay.updateFor(BUBBLES_STEP);

        // Subscribes to GetPacksRenderedEvent. The matching unregister happens in onDestroy.
        UybEventBus.getDefault().registerMe(this);

        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    protected void onDestroy()
    {
        UybEventBus.getDefault().unregisterMe(this);
        super.onDestroy();
    }

    @Override
    protected void startRequest()
    {
        super.startRequest();
        // Runs after the parent has started the request and puts the overlay into its intermediate
        // mode each time a request begins.
        bubbles_03_Overlay.switchIntermediateMode();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.GPNodePage_BubblesStep03IntroNode);
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_STEP);

        dialog = new BubblesQuitDialog(this);
        dialog.show();
    }

    @Override
    protected void onStop()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

        if (noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        super.onStop();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        retryCount--;

        // Once retries are used up, the user chooses through the dialog, which calls back into
        // executeRetry or cancel.
        if (retryCount <= 0)
        {
            LOG.w("onRequestFailure - in bubbles intro node");
            noInternetDialog = V609_NoInternetDialog.create(this, this);
            noInternetDialog.show();

            // The analytics cause tells a missing network apart from any other request failure.
            if (UybSpiceManager.wasNoNetwork(spiceException))
            {
                UnifiedAnalytics.getInitializedInstance(this).handle(new BubblesFailedEvent(BubblesFailCause.NO_INTERNET));
            }
            else
            {
                UnifiedAnalytics.getInitializedInstance(this).handle(new BubblesFailedEvent(BubblesFailCause.OTHER_ERROR));
            }
        }
        else
        {
            tryAgain();
        }
    }

    @Override
    public void onEvent(GetPacksRenderedEvent event) {
        // Points the overlay's circle at the content area before the parent handles the render
        // event.
        bubbles_03_Overlay.setCircleTarget(contentArea);
        super.onEvent(event);
    }

    @Override
    public void executeRetry()
    {
        // Resets the counter so a retry from the dialog gets another five attempts before the
        // dialog can appear again.
        retryCount = 5;
        tryAgain();
    }

    @Override
    public void cancel()
    {
        // Cancelling the no-internet dialog closes this step's screen.
        finish();
    }
}
