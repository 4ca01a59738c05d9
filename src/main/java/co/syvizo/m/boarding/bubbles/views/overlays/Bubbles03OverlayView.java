/*
 * Overlay for bubble step 03: once given the content area, it shows an avatar and explanatory text
 * and spotlights the first child of that area. onFinishInflate must run before doSetCircleTarget
 * or switchIntermediateMode, since both use the views it looks up. Tapping the spotlight logs the
 * tap and starts the activity of the step after 03. switchIntermediateMode drops the spotlight and
 * shows placeholder text instead.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.BubblesCircleTarget;

public class Bubbles03OverlayView extends BubblesOverlayViewBase implements BubblesCircleTarget.ClickListenerProvider {

    private static final LLog LOG = LLogImpl.getLogger(Bubbles03OverlayView.class);

    /**
     * Both are null until onFinishInflate.
     */
    private ImageView avatarImage;
    private TextView contentTV;

    public Bubbles03OverlayView(Context context) {
        super(context);
    }

    public Bubbles03OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles03OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarImage = ViewGetterUtils.findView(this, R.id.bubbles_03_avatar_iv, ImageView.class);
        contentTV = ViewGetterUtils.findView(this, R.id.bubbles_03_content_tv, TextView.class);
    }

    @Override
    public OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i(BubblesStep.STEP_03_BUBBLES_INTRO_NODE + " - circle target clicked");
                Intent nextBubbleStepIntent = BubblesStep.STEP_03_BUBBLES_INTRO_NODE.tryGetIntentForSubsequentStep(getContext());
                getContext().startActivity(nextBubbleStepIntent);
            }
        };
    }

    /**
     * Clears the spotlight through the base class and replaces the text with "..."; the avatar
     * keeps whatever image it had.
     */
    public void switchIntermediateMode() {
        this.resetCircleTarget();
        contentTV.setText("...");
    }

    @Override
    public void doSetCircleTarget(View contentArea) {

        // contentArea must be a ViewGroup, or the cast throws ClassCastException. getChildAt
        // returns null when there is no child at index 0, which leads to the reporting branch
        // below.
        View circleTarget03 = ((ViewGroup) contentArea).getChildAt(0);

        if (circleTarget03 != null) {
            this.setVisibility(VISIBLE);
            avatarImage.setImageResource(R.drawable.i329_avatar_228dp);
            contentTV.setText(R.string.s1059_bubbles_screen_03_content_text);
            // Visibility, image and text are all set before the target is placed; 308 is passed to
            // setCircleTarget unchanged.
            this.setCircleTarget(circleTarget03, 308);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("The circle target must not be null."));
        }
    }

    @Override
    public void updateFor(BubblesStep step) {
        // Any step other than 03 hides the overlay.
        if (step != BubblesStep.STEP_03_BUBBLES_INTRO_NODE) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }
}
