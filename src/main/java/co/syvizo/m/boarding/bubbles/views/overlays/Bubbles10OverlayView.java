/*
 * A full-screen overlay for step 10 of the bubbles onboarding, visible only while the shown step
 * is STEP_10_BUBBLES_APP_AUTO_SELECT. When shown, it restarts its embedded app-selection view with
 * the curated apps. After inflation it looks up the avatar image and that selection view, then
 * registers itself as the selection view's state listener. The avatar is then shown while curated
 * apps are listed and hidden while apps are being edited. As a ClickListenerProvider it hands out
 * a listener that opens the activity for the step after step 10.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.BubblesCircleTarget;
import co.syvizo.m.boarding.bubbles.views.bubble10.Bubbles10SelectAppsView;

public class Bubbles10OverlayView extends BubblesOverlayViewBase implements BubblesCircleTarget.ClickListenerProvider, Bubbles10SelectAppsView.SelectedAppsViewStateChangedListener {

    private ImageView bubblesAvatarIV;
    private Bubbles10SelectAppsView step10ContentView;

    public Bubbles10OverlayView(Context context) {
        super(context);
    }

    public Bubbles10OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles10OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next step is always taken from the fixed step 10 constant, not from the step
                // last passed to updateFor, so every click leads to the step that follows step 10.
                Intent nextBubbleStepIntent = BubblesStep.STEP_10_BUBBLES_APP_AUTO_SELECT.tryGetIntentForSubsequentStep(getContext());
                getContext().startActivity(nextBubbleStepIntent);
            }
        };
    }

    @Override
    public void doSetCircleTarget(View circleTarget) {
    }

    @Override
    public void updateFor(BubblesStep step) {
        // Any step other than step 10 hides the overlay. Each call for step 10 shows it and calls
        // startWithCuratedApps again, so repeated updates restart the selection view.
        if (step != BubblesStep.STEP_10_BUBBLES_APP_AUTO_SELECT) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            step10ContentView.startWithCuratedApps();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups happen here, so updateFor and the state callback rely on inflation having
        // finished before they run.
        this.bubblesAvatarIV = ViewGetterUtils.findView(this, R.id.bubbles_10_avatar_iv, ImageView.class);
        step10ContentView = ViewGetterUtils.findView(this, R.id.bubbles_10_selectApps, Bubbles10SelectAppsView.class);

        // From here on, state changes of the selection view drive the avatar's visibility.
        step10ContentView.registerSelectedAppsViewStateChangedListener(this);
    }

    @Override
    public void onSelectedAppsViewStateChanged(Bubbles10SelectAppsView.State state) {
        // NONE leaves the avatar as it is. An unknown state is logged and reported rather than
        // thrown, and the avatar is left unchanged.
        switch (state) {
            case SHOW_CURATED_APPS:
                bubblesAvatarIV.setVisibility(VISIBLE);

                break;
            case SHOW_EDIT_APPS:
                bubblesAvatarIV.setVisibility(GONE);
                break;
            case NONE:
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Undefined state: " + step10ContentView.getState()));
        }


    }
}
