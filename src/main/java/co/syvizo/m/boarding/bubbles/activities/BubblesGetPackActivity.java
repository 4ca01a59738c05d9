/*
 * Shows a pack's details during the bubbles onboarding, using the shared pack details base class
 * with a bubbles view set, and follows that pack's install. Install echoes arrive on the event
 * bus. A start echo marks the screen as installing, which blocks back navigation. A failure sends
 * a failed event and reports an exception. A success moves to the SET_GOAL step and opens the goal
 * dialog, and closing that dialog launches the study start step. Circle targets for the toolbar
 * and install button are added once per process, after valid details arrive.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import co.syvizo.R;
import co.syvizo.m.alg.view.SnackbarAnchor;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.events.BubblesDownloadFailedEvent;
import co.syvizo.m.boarding.bubbles.util.BubblesSetGoalHelper;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayGetPack;
import co.syvizo.m.boarding.exceptions.BubblesContentException;
import co.syvizo.m.getpacks.activities.GetPackActivityBase;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;
import co.syvizo.m.ui.FloatingInstallButton;

public class BubblesGetPackActivity extends GetPackActivityBase implements PackInstallEcho.ReceiverUi
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesGetPackActivity.class, true);

    /**
     * I use this to ensure that the circles are only shown ONCE when this VM is running.
     */
    private static boolean hasSeenCirclesInThisVmSession = false;

    /**
     * Shown in onResume while the circles are unseen; circle targets are added to it only once a
     * valid details response has arrived.
     */
    private BubblesOverlayGetPack overlay;
    /**
     * Kept so onStop can dismiss the dialog when the activity finishes while the dialog is still
     * open.
     */
    private SetGoalDialog goalDialog;
    /**
     * True from a start echo for the current pack until a FAIL or SUCCESS echo; while true, back
     * presses are swallowed.
     */
    private boolean installing = false;
    private SnackbarAnchor snackbar;

    /**
     * Layout and view ids handed to the base class in onCreate; showCircles reads the action bar
     * and install button ids back from this same set.
     */
    private static final ViewSet BUBBLES_VIEWSET = new ViewSet(
            R.layout.activity_bubbles_get_pack,
            R.id.activity_bubbles_get_pack_actionBar,
            R.id.activity_bubbles_get_pack_termsDivider,
            R.id.activity_bubbles_get_pack_termsDividerBottom,
            R.id.activity_bubbles_get_pack_loadingView,
            R.id.activity_bubbles_get_pack_headerView,
            R.id.activity_bubbles_get_pack_packDetails,
            R.id.activity_bubbles_get_pack_termsView,
            R.id.activity_bubbles_get_pack_floatingInstallButton,
            R.id.activity_bubbles_get_pack_floatingInstallButton_HitAreaExtension
    );

    public BubblesGetPackActivity()
    {
        super(ActivityIdentifier.BUBBLES_PACK_DETAILS);
    }

    private void showCircles()
    {
        // Both targets come from the view set, so the circles sit on the same toolbar and install
        // button the base class works with.
        Toolbar toolbar = (Toolbar) findViewById(BUBBLES_VIEWSET.actionBar);
        overlay.addCircleTargetFor(toolbar);

        FloatingInstallButton installButton = ViewGetterUtils.findView(this, BUBBLES_VIEWSET.installButton, FloatingInstallButton.class);
        overlay.addCircleTargetFor(installButton);
    }

    @Override
    public void onBackPressed()
    {
        // Leaving during a download is blocked; the user only sees the snackbar message until the
        // install ends.
        if(installing)
        {
            snackbar.show(R.string.bubbles_pack_download_toast, -1);
            LOG.i("Wait for pack download result.");
        }
        else
        {
            super.onBackPressed();
        }
    }

    @SuppressLint("MissingSuperCall") // False positive
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The bubbles view set goes to the base class's two-argument onCreate, which stands in for
        // the plain super.onCreate that lint expects.
        super.onCreate(savedInstanceState, BUBBLES_VIEWSET);

        this.overlay = ViewGetterUtils.findView(this, R.id.activity_bubbles_get_pack_bubblesOverlayGetPack, BubblesOverlayGetPack.class);
        // The snackbar must be set before any back press while installing, and installing can only
        // become true after the event bus registration below.
        this.snackbar = ViewGetterUtils.findView(this, R.id.activity_bubbles_get_pack_snackbarAnchor, SnackbarAnchor.class);

        UybEventBus.register(this);

        LOG.i(getClass().getSimpleName() + " started.");
    }

    // <editor-fold desc="PackInstallEcho Event">
    @Override
    public void onEventMainThread(PackInstallEcho event)
    {
        LOG.d("onEvent " + event);

        // Echoes for any other pack id are ignored.
        if (event.isNotForPack(getCurrentPackId()))
        {
            return;
        }

        // Check if install was successful or not
        LOG.v("download was successful -> start next step");
        // FAIL and SUCCESS return straight away; PROGRESS, and any info type the switch does not
        // list, fall through to the start check below.
        switch (event.getInfoType())
        {
            case FAIL:
                // Clearing installing lets back navigation work again after a failed download.
                installing = false;
                LOG.w("download was not successful -> not sure what happens now");
                new BubblesDownloadFailedEvent(getCurrentPackId()).send();
                ExceptionHandler.logAndSendException(new IllegalStateException("Download fail in bubbles"));
                return;

            case PROGRESS:
                LOG.v("Installing: " + event);
                break;

            case SUCCESS:
                installing = false;
                // Progress to next step
                BubblesPreferences.setAsCurrent(BubblesStep.SET_GOAL);

                // The dialog is kept in goalDialog; when it closes, the START_STUDY step is
                // started and finishAffinity finishes this activity and the ones below it with the
                // same affinity.
                goalDialog = BubblesSetGoalHelper.showDialog(this, event.getPackId(), new BubblesSetGoalHelper.DialogListener()
                {
                    @Override
                    public void onDialogClosed()
                    {
                        // Skipped when the activity is already finishing, so a dialog closed
                        // during teardown does not start the next step.
                        if(isFinishing() == false)
                        {
                            startActivity(BubblesStep.START_STUDY.getIntent(BubblesGetPackActivity.this));
                            finishAffinity();
                        }
                    }
                });
                return;
        }

        // Only a start echo for the current pack switches installing on; progress echoes leave it
        // unchanged.
        if (event.isForStart() && event.isForPack(getCurrentPackId()))
        {
            installing = true;
            LOG.v("installing = true");
            return;
        }

    }
    // </editor-fold>

    @Override
    protected void onPause()
    {
        super.onPause();
        // The base class unregisters in onPause; registering again keeps the echoes of a download
        // that ends while this screen is paused coming in.
        UybEventBus.register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Paired with the register in onCreate, so echoes sent while this screen is paused are
        // still received.
        UybEventBus.unregister(this);
    }

    @Override
    public void onRequestSuccess(GetPacksDetailsResponse response)
    {
        super.onRequestSuccess(response);

        // An invalid response is reported and leaves the flag unset, so no circles are added and
        // the overlay shows again on the next resume.
        if(false == response.isValid())
        {
            LOG.e("Invalid content during bubbles: " + response);
            ExceptionHandler.sendException(new BubblesContentException(response));
            return;
        }

        // The static flag is shared across instances and resets only with the process, so circle
        // targets are added on the first valid response only.
        if(false == hasSeenCirclesInThisVmSession)
        {
            showCircles();
            hasSeenCirclesInThisVmSession = true;
        }
    }

    @Override
    protected void onResume()
    {
        // call super
        super.onResume();

        // The overlay is shown before the details arrive; its circle targets are added later in
        // onRequestSuccess.
        if(false == hasSeenCirclesInThisVmSession)
        {
            this.overlay.show();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        BubblesPreferences.onStart(BubblesStep.PACK_DETAILS, this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.PACK_DETAILS, this);

        // Prevent window leak
        if(this.isFinishing() && this.goalDialog != null && this.goalDialog.isShowing())
        {
            // The dismiss listener is cleared first, so the forced dismiss does not run it.
            goalDialog.setOnDismissListener(null);
            goalDialog.dismiss();
        }

    }

}
