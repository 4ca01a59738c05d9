/*
 * Hosts the app selection view for the loading-screen add-on and shows the avatar only while apps
 * are listed. On continue it prepares the loading screen service for the tutorial, starts the
 * loading screen tutorial and closes the host activity. onFinishInflate registers this view as
 * both the state listener and the continue listener. show() loads the curated apps before the view
 * becomes visible. setParentActivity must be called before continue, because continueClicked
 * finishes that activity.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.service.MiluService;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.activities.BubblesChoiceAdjustActivity;
import co.syvizo.m.boarding.bubbles.views.appselect.BubblesSelectAppsView;
import co.syvizo.m.load.LoadingScreenTutorialControl;

public class BubblesOverlayAdjustLoadingScreenView extends LinearLayout implements BubblesSelectAppsView.SelectedAppsViewStateChangedListener, BubblesSelectAppsView.OnContinueListener {

    private static final LLog LOG = LLogImpl.getLogger(BubblesOverlayAdjustLoadingScreenView.class, true);

    private BubblesSelectAppsView bubblesSelectAppsView;
    private ImageView avatarImageView;
    private BubblesChoiceAdjustActivity parentActivity;

    /* **************************************************************************************
     *   Lifecycle
     */

    public BubblesOverlayAdjustLoadingScreenView(Context context) {
        super(context);
    }

    public BubblesOverlayAdjustLoadingScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesOverlayAdjustLoadingScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        this.bubblesSelectAppsView.startWithCuratedApps();
        this.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.avatarImageView = ViewGetterUtils.findView(this, R.id.bubbles_app_selection_overlay_avatarImageView, ImageView.class);
        this.bubblesSelectAppsView = ViewGetterUtils.findView(this, R.id.bubbles_app_selection_overlay_selectAppsView, BubblesSelectAppsView.class);
        this.bubblesSelectAppsView.registerSelectedAppsViewStateChangedListener(this);
        this.bubblesSelectAppsView.setContinueClickListener(this);
    }

    /* **************************************************************************************
     * Listener Callbacks
     */



    @Override
    public void continueClicked(Context context) {
        LOG.i("Next step click.");
        // The service is prepared with the application context before the tutorial starts;
        // finishAffinity then closes the host activity and the activities below it with the same
        // affinity in its task.
        MiluService.prepareForTutorial(context.getApplicationContext());
        LoadingScreenTutorialControl.startFromBubbles(getContext());
        parentActivity.finishAffinity();
    }


    /**
     * The host activity gets back whatever result the app selection view returns for the back
     * press.
     */
    public boolean onBackPressed() {
        return bubblesSelectAppsView.onBackPressed();
    }

    @Override
    public void onSelectedAppsViewStateChanged(BubblesSelectAppsView.State newState) {
        // The avatar is visible while apps are shown and removed from layout while they are
        // edited; NONE keeps its current visibility.
        switch (newState) {
            case SHOW_APPS:
                avatarImageView.setVisibility(VISIBLE);
                break;
            case EDIT_APPS:
                avatarImageView.setVisibility(GONE);
                break;
            case NONE:
                break;

            default:
                // Any other state is reported to the exception handler instead of thrown, so the
                // overlay keeps running; the message uses the view's current state, not newState.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Undefined state: " + bubblesSelectAppsView.getState()));
        }
    }

    public void setParentActivity(BubblesChoiceAdjustActivity parentActivity) {
        this.parentActivity = parentActivity;
    }



}
