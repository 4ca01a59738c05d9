/*
 * Overlay for bubble step 09 that names the first app of the active loading-screen variant, fades
 * in its avatar and text, and offers a continue button that starts step 10. All of this is wired
 * in onFinishInflate, and only when the stored bubbles step is 08, 09 or 10. For any other step
 * the child views stay as inflated and only a log line is written. Circle targets and step updates
 * are ignored.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;

public class Bubbles09OverlayView extends BubblesOverlayViewBase {

    private static final LLog LOG = LLogImpl.getLogger(Bubbles09OverlayView.class);

    public Bubbles09OverlayView(Context context) {
        super(context);
    }

    public Bubbles09OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles09OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The step is read once, at inflation; a later step change does not rewire the view.
        BubblesStep bubblesStep = BubblesPreferenceWrapper.getCurrentStep(this.getContext());

        switch (bubblesStep) {

            case STEP_08_BUBBLES_LOADING_SCREEN:
            case STEP_09_BUBBLES_LOADING_SCREEN_OVERLAY:
            case STEP_10_BUBBLES_APP_AUTO_SELECT:

                // The continue button launches step 10's own intent, whichever of the three stored
                // steps led here.
                TextView continueButtonTV = ViewGetterUtils.findView(this, R.id.bubbles_09_continue_button_tv, TextView.class);
                continueButtonTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(BubblesStep.STEP_10_BUBBLES_APP_AUTO_SELECT.tryGetExecutableIntent(getContext()));
                    }
                });

                final ImageView avatarIV = ViewGetterUtils.findView(this, R.id.bubbles_09_avatar_iv, ImageView.class);
                final LinearLayout contentContainerLL = ViewGetterUtils.findView(this, R.id.bubbles_09_container_ll, LinearLayout.class);
                TextView contentTextTV = ViewGetterUtils.findView(this, R.id.bubbles_09_content_tv, TextView.class);

                // Shown in the layout editor preview, where isInEditMode is true and the
                // loading-screen factory is not called.
                String appName = "SomeApp";

                if (this.isInEditMode() == false) {
                    // The active variant must have at least one UI element, or get(0) throws; only
                    // the first element's name is used.
                    appName = LoadingScreenVariantFactory.getInstance(this.getContext()).getActiveVariant().getElementsForUi().get(0).getName();
                }

                // The app name fills the format argument of the step 09 string resource.
                String contentText = this.getResources().getString(R.string.s1074_bubbles_screen_09_content_text, appName);
                contentTextTV.setText(contentText);

                // Posting defers the fade to a later pass of the UI thread's message queue, after
                // inflation has returned. Both views animate to full opacity over 400 ms at the
                // same time.
                avatarIV.post(new Runnable() {
                    @Override
                    public void run() {
                        avatarIV.animate().alpha(1).setDuration(400);
                        contentContainerLL.animate().alpha(1).setDuration(400);
                    }
                });

                break;

            default:
                LOG.i("Not in bubbles, will not init expensive stuff");
                break;
        }
    }

    /**
     * Both overrides are empty, so no spotlight is placed here and step changes do not alter this
     * view's visibility.
     */
    @Override
    public void doSetCircleTarget(@Nullable View circleTarget) {

    }

    @Override
    public void updateFor(BubblesStep step) {

    }
}
