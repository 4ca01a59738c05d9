/*
 * Sixth bubbles step: a pack-details screen where the user installs the demo pack before the flow
 * moves on. The flow advances on one of two triggers. One is a successful install echo whose pack
 * id matches the stored bubbles pack id. The other is a resume at which preferences already report
 * the pack as installed. Request failures are retried until a response fails validation; after
 * that they go to the parent's handling. Back opens the quit dialog, which is dismissed on stop.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.bugtracking.exceptions.UnexpectedBehaviourException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles06OverlayView;
import co.syvizo.m.boarding.exceptions.BubblesContentException;
import co.syvizo.m.getpacks.activities.A07_GetPackActivity;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;
import co.syvizo.m.getpacks.install.PackInstallEcho;

import com.octo.android.robospice.persistence.exception.SpiceException;

public class A0320_Bubbles_GetPack extends A07_GetPackActivity implements PackEchoEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(A0320_Bubbles_GetPack.class);

    private static final BubblesStep BUBBLES_STEP_06 = BubblesStep.STEP_06_BUBBLES_GET_PACK;
    private Dialog dialog;
    /**
     * Stays true until a response fails isValid. From then on, failures fall through to the parent
     * instead of being retried.
     */
    private boolean doTryAgain = true;

    private Bubbles06OverlayView bubbles_06_Overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's setup reads this step's intent.
        setIntent(BUBBLES_STEP_06.toIntent(this));
        super.onCreate(savedInstanceState);

        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP_06);

        bubbles_06_Overlay = ViewGetterUtils.findView(this, R.id.a07_bubbles_06_overlay, Bubbles06OverlayView.class);
        bubbles_06_Overlay.updateFor(BUBBLES_STEP_06);

        UybEventBus.registerMe(this);

        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Checked on every resume, so an already installed pack moves straight on without waiting
        // for an install echo.
        if (BubblesPreferenceWrapper.isBubblesPackInstalled())
        {
            startNextStep();
        }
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
    protected void onDestroy()
    {
        UybEventBus.unregisterMe(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_STEP_06);

        dialog = new BubblesQuitDialog(this);
        dialog.show();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.GPPackDetails_BubblesStep06GetPackBubble);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        if (doTryAgain)
        {
            tryAgain();
        } else
        {
            super.onRequestFailure(spiceException);
        }
    }

    @Override
    public void onRequestSuccess(final GetPacksDetailsResponse response)
    {
        // The parent handles the response first. The overlay is pointed at installButton only when
        // the response is valid.
        super.onRequestSuccess(response);

        if (!response.isValid())
        {
            ExceptionHandler.logAndSendException(new BubblesContentException(response));
            // Once cleared, the next request failure is passed to super.onRequestFailure rather
            // than retried.
            doTryAgain = false;
        } else
        {
            bubbles_06_Overlay.setCircleTarget(installButton);
        }
    }



    /**
     * Can have various echoEvents
     * -> check if the event contains a PackInstallEcho, if yes did it work?
     * @param event
     */
    @Override
    public void onEvent(PackEchoEvent event) {
        LOG.v("onEvent " + event);
        // Echo events that carry no PackInstallEcho are ignored.
        if (event.has(PackInstallEcho.class)) {

            PackInstallEcho packInstallEcho = event.get(PackInstallEcho.class);

            //Check if we should (still) proceed here
            if (packInstallEcho.getPackId() == BubblesPreferenceWrapper.getBubblesPackID())
            {
                // A failed install of the bubbles pack does nothing here, so the user stays on
                // this screen.
                if (packInstallEcho.wasSuccessful())
                {
                    LOG.d("download was successful -> start next step");
                    startNextStep();
                }
            }
            else
            {
                // An echo for any other pack id is reported, whether or not that install
                // succeeded.
                LOG.w("echo.packId != BubblesPreferenceWrapper.getBubblesPackID()");
                String exString = "Other packs should not install during bubbles | packInstallEcho: " + packInstallEcho;
                ExceptionHandler.logAndSendException(new UnexpectedBehaviourException(exString));
            }
        }
    }

    /**
     * Start the next step of the bubbles procedure
     * Only do that if the installation of the
     * bubbles pack is done
     */
    private void startNextStep()
    {
        LOG.i("packId == BubblesPreferenceWrapper.getBubblesPackID()");
        // The stored step becomes STEP_07, but the activity to open is still looked up from
        // STEP_06's successor.
        BubblesPreferenceWrapper.setCurrent(this, BubblesStep.STEP_07_BUBBLES_LAUNCHER_WIZARD);
        // The next activity still starts, because finish only schedules this activity's removal.
        finish();
        startActivity(BUBBLES_STEP_06.tryGetIntentForSubsequentStep(this));
    }

}
