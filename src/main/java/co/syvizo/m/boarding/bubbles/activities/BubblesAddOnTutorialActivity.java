/*
 * Onboarding screen for the add-on tutorial step. onCreate inflates the tutorial overlay from a
 * stub and routes clicks on the add-on tab icon to the overlay. Each resume may show one
 * featured-app dialog, then shows the overlay circling that icon. Start and stop are reported to
 * BubblesPreferences. Back returns to WelcomeActivity and closes the task's activities.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.events.AppOfTheDayShownEvent;
import co.syvizo.m.boarding.bubbles.events.MyFreeAppShownEvent;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesAddOnTutorialOverlay;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.misc.appoftheday.AppFeaturedTools;
import co.syvizo.m.ui.SemperImageView;

public class BubblesAddOnTutorialActivity extends BubblesWelcomeActivityMockup {

    private static final LLog LOG = LLogImpl.getLogger(BubblesAddOnTutorialActivity.class, true);
    public static final BubblesStep ADD_ON_TUTORIAL = BubblesStep.ADD_ON_TUTORIAL;


    private BubblesAddOnTutorialOverlay bubblesAddOnTutorialOverlay;
    private View addOnTabsIndicator;
    private Dialog quitDialog;
    private Dialog featuredDialog;

    public BubblesAddOnTutorialActivity() {
        super(ActivityIdentifier.BUBBLES_ADD_ON_TUTORIAL);
    }


    /**
     * Any exception while starting, such as a non-activity context lacking a new-task flag, is
     * logged and reported instead of propagating to the caller.
     */
    public static void start(Context context) {
        try {
            Intent startIntent = new Intent(context, BubblesAddOnTutorialActivity.class);
            context.startActivity(startIntent);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this step as the fallback point in BubblesPreferences.
        BubblesPreferences.setAsFallbackPoint(ADD_ON_TUTORIAL);
        ViewStubCompat viewStub = ViewGetterUtils.findView(this, R.id.a01_mockup_bubbles_AddOnTutorialOverlay_stub, ViewStubCompat.class);

        // A ViewStub can be inflated only once, so the overlay is inflated in onCreate and kept in
        // a field.
        this.bubblesAddOnTutorialOverlay = (BubblesAddOnTutorialOverlay) viewStub.inflate();
        this.bubblesAddOnTutorialOverlay.attachParentActivity(this);

        this.addOnTabsIndicator = ViewGetterUtils.findView(this, R.id.bubbles_welcome_activity_mockup_control_menu_AddonIcon, SemperImageView.class);
        // The click listener comes from the overlay, so this line needs the overlay inflated
        // above.
        this.addOnTabsIndicator.setOnClickListener(this.bubblesAddOnTutorialOverlay.getClickListener());

        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        BubblesPreferences.onStart(ADD_ON_TUTORIAL, this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // At most one featured dialog per resume. App of the day is checked first, and the
        // my-free-app dialog shows only when it is not due. Each shown dialog also sends its
        // analytics event.
        if (AppFeaturedTools.shouldShowAppOfTheDay(this)) {
            this.featuredDialog = AppFeaturedTools.showAppOfTheDayDialog(this);
            new AppOfTheDayShownEvent().send();
        } else if (AppFeaturedTools.shouldShowMyAppFree(this)) {
            this.featuredDialog = AppFeaturedTools.showMyAppFeeDialog(this);
            new MyFreeAppShownEvent().send();
        }

        this.bubblesAddOnTutorialOverlay.show();
        // The circle target is the tab icon looked up in onCreate. This is added after show() on
        // each resume.
        this.bubblesAddOnTutorialOverlay.addCircleTarget(this.addOnTabsIndicator);
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + ADD_ON_TUTORIAL);
        // The featured dialog is dismissed before the activity finishes so its window is not left
        // attached to a finishing activity.
        if (featuredDialog != null && featuredDialog.isShowing()) {
            featuredDialog.dismiss();
        }
        WelcomeActivity.start(getApplicationContext());
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back does not return to earlier onboarding steps.
        finishAffinity();
    }

    @Override
    protected void onStop() {
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }

        super.onStop();
        BubblesPreferences.onStop(ADD_ON_TUTORIAL, this);
        // Besides stopping this step, the FINISHED step is also reported as stopped with the
        // Dormant finish.
        BubblesPreferences.onStop(BubblesStep.FINISHED, this, BubblesPreferences.Finish.Dormant);
        // Each resume may open a new featured dialog, so any one still showing is closed when the
        // activity stops.
        if (featuredDialog != null && featuredDialog.isShowing()) {
            featuredDialog.dismiss();
        }
    }
}
