/*
 * First bubbles step: the welcome mockup from the base class, with an overlay that circles the add
 * packs button. Create marks WELCOME as the current step. Each resume may first show an app of the
 * day or a free app dialog, then shows the overlay. Back opens a quit dialog instead of leaving,
 * and stop dismisses any dialog still open.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.ViewStubCompat;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesWelcomeOverlayView;
import co.syvizo.m.boarding.promotion.events.AppOfTheDayShownEvent;
import co.syvizo.m.boarding.promotion.events.MyFreeAppShownEvent;
import co.syvizo.m.misc.appoftheday.AppFeaturedTools;

public class BubblesWelcomeActivity extends BubblesWelcomeActivityMockup
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesWelcomeActivity.class, true);
    /**
     * Public alias of BubblesStep.WELCOME, used for logging, setAsCurrent and onStop.
     */
    public static final BubblesStep WELCOME = BubblesStep.WELCOME;

    private BubblesWelcomeOverlayView bubblesWelcomeOverlayView;

    private FloatingActionButton addPacksButton;
    /**
     * quitDialog and featuredDialog are kept so onStop and onBackPressed can dismiss them.
     */
    private Dialog quitDialog;
    private Dialog featuredDialog;

    public BubblesWelcomeActivity()
    {
        super(ActivityIdentifier.BUBBLES_WELCOME);
    }

    @Override
    public void onBackPressed()
    {
        LOG.i("onBackPressed() | bubblesStep == " + WELCOME);

        // A new quit dialog is made on every back press; the field keeps only the latest one for
        // onStop.
        quitDialog = new BubblesQuitDialog(this, ActivityIdentifier.BUBBLES_WELCOME);
        quitDialog.show();

        // The featured dialog is closed so only the quit dialog stays on screen.
        if(featuredDialog != null && featuredDialog.isShowing())
        {
            featuredDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set as current
        BubblesPreferences.setAsCurrent(WELCOME);

        // setup views
        bubblesWelcomeOverlayView = (BubblesWelcomeOverlayView) ViewGetterUtils.findView(this, R.id.a01_mockup_welcome_overlay_stub, ViewStubCompat.class).inflate();
        // Both views are looked up after super.onCreate, which sets the mockup layout that holds
        // them.
        addPacksButton = ViewGetterUtils.findView(this, R.id.f01_mockup_add_packs_btn, FloatingActionButton.class);

        LOG.i(getClass().getSimpleName() + " started.");

        // Clicks on the add packs button are handled by the overlay's click listener.
        addPacksButton.setOnClickListener(bubblesWelcomeOverlayView.getClickListener());
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // At most one featured dialog appears per resume: the app of the day check wins over the
        // free app check, and each dialog shown sends its own event.
        if(AppFeaturedTools.shouldShowAppOfTheDay(this))
        {
            featuredDialog = AppFeaturedTools.showAppOfTheDayDialog(this);
            new AppOfTheDayShownEvent().send();
        }
        else if (AppFeaturedTools.shouldShowMyAppFree(this))
        {
            featuredDialog = AppFeaturedTools.showMyAppFeeDialog(this);
            new MyFreeAppShownEvent().send();
        }

        // Show and the circle target run on every resume, after any featured dialog has been
        // opened.
        bubblesWelcomeOverlayView.show();
        bubblesWelcomeOverlayView.addCircleTarget(addPacksButton);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        BubblesPreferences.onStart(BubblesStep.WELCOME, this);
    }

    @Override
    protected void onStop()
    {
        // The quit dialog is dismissed before super.onStop and the featured dialog after it; both
        // checks skip dialogs that were never made or are already closed.
        if(quitDialog != null && quitDialog.isShowing())
            quitDialog.dismiss();

        super.onStop();
        BubblesPreferences.onStop(WELCOME, this);

        if(featuredDialog != null && featuredDialog.isShowing())
        {
            featuredDialog.dismiss();
        }
    }
}
