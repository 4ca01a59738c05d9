/*
 * Fourth bubbles step. It browses the node expected to hold the demo pack, saves that pack's id in
 * preferences, and aims the overlay at the content area. Intent swap, step recording and event-bus
 * registration follow the same pattern as the intro-node step. Here, though, every request failure
 * is retried at once with no limit. When a render event arrives, the response is inspected before
 * the parent's own handling runs.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles04OverlayView;
import co.syvizo.m.getpacks.activities.A09_BrowsingActivity;
import co.syvizo.m.getpacks.data.api.GetPacksResponse;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.m.getpacks.events.bus.GetPacksRenderedEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.Iterator;

public class A0315_Bubbles_PurePackNode extends A09_BrowsingActivity implements GetPacksRenderedEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(A0315_Bubbles_PurePackNode.class);
    private static final BubblesStep BUBBLES_STEP = BubblesStep.STEP_04_BUBBLES_PURE_PACK_NODE;
    private Dialog dialog;

    private Bubbles04OverlayView bubbles_04_Overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setIntent(BUBBLES_STEP.toIntent(this));
        super.onCreate(savedInstanceState);

        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP);

        bubbles_04_Overlay = ViewGetterUtils.findView(this, R.id.a09_bubbles_04_overlay, Bubbles04OverlayView.class);
        bubbles_04_Overlay.updateFor(BUBBLES_STEP);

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
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.GPNodePage_BubblesStep04PurePackNode);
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

        super.onStop();
    }

    @Override
    protected void startRequest()
    {
        super.startRequest();
        bubbles_04_Overlay.switchIntermediateMode();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // No counter is kept, so retries continue for as long as requests keep failing.
        tryAgain();
    }

    @Override
    public void onEvent(GetPacksRenderedEvent event)
    {
        // Parsed before super.onEvent so the pack id is stored before the parent processes the
        // render.
        parseResponseFor(event.response);
        super.onEvent(event);
    }

    private void parseResponseFor(GetPacksResponse response)
    {
        // Overwrites the inherited renderStartTimestamp with the moment parsing begins.
        renderStartTimestamp = System.currentTimeMillis();

        Iterator<Element> elementsIterator = response.getElements().iterator();
        // Only the first element is examined. Any later elements in the response are ignored.
        if (elementsIterator.hasNext())
        {
            Element target = elementsIterator.next();
            if (target instanceof PackElement)
            {
                // For example, a first PackElement with id 42 stores 42 under
                // PREF_BUBBLES_DEMO_PACK_ID.
                int bubblesPackID = ((PackElement) target).getId();
                ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_BUBBLES_DEMO_PACK_ID, bubblesPackID);
                LOG.i("parseResponseFor() - Bubbles pack ID is saved as " + bubblesPackID);
            } else
            {
                // A first element that is not a pack is reported but does not stop the step; the
                // overlay is still targeted below.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("The target element ( " + target + " )  is not of the type PackElement."));
            }
            // Posted to the view so setCircleTarget runs on a later pass of the UI thread's queue
            // rather than inside event handling.
            bubbles_04_Overlay.post(new Runnable()
            {
                @Override
                public void run()
                {
                    bubbles_04_Overlay.setCircleTarget(contentArea);
                }
            });
        } else
        {
            // An empty response is reported and the overlay gets no target; super.onEvent still
            // runs afterwards.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Given response does not contain any elements. ( " + response + " ) Does the corresponding node exist on the server?"));
        }
    }
}
