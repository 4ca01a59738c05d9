/*
 * Overlay for bubble step 04 that, like the step 03 overlay, shows an avatar with text and
 * spotlights one view, but finds that view three levels deep inside the content area. Its click
 * listener starts the activity for the step after 04. It is visible only while the step is
 * STEP_04_BUBBLES_PURE_PACK_NODE. The avatar and text views are looked up in onFinishInflate,
 * which must have run before doSetCircleTarget or switchIntermediateMode.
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
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.BubblesCircleTarget;

public class Bubbles04OverlayView extends BubblesOverlayViewBase implements BubblesCircleTarget.ClickListenerProvider {

    private ImageView avatarImage;
    private TextView contentTV;

    public Bubbles04OverlayView(Context context) {
        super(context);
    }

    public Bubbles04OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles04OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarImage = ViewGetterUtils.findView(this, R.id.bubbles_04_avatar_iv, ImageView.class);
        contentTV = ViewGetterUtils.findView(this, R.id.bubbles_04_content_tv, TextView.class);
    }

    @Override
    public OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextBubbleStepIntent = BubblesStep.STEP_04_BUBBLES_PURE_PACK_NODE.tryGetIntentForSubsequentStep(getContext());
                getContext().startActivity(nextBubbleStepIntent);
            }
        };
    }

    @Override
    public void doSetCircleTarget(View contentArea) {

        // Follows the first child at each level. contentArea, its first child and that child's
        // first child must each be ViewGroups holding at least one child; otherwise a cast fails
        // or the next getChildAt is called on null.
        ViewGroup circleTargetParent =
                (ViewGroup)
                        ((ViewGroup)
                                ((ViewGroup) contentArea).getChildAt(0))
                                .getChildAt(0);

        View circleTarget04 = circleTargetParent.getChildAt(0);

        // Only the innermost lookup is tested. When it is null, the overlay is left untouched and,
        // unlike step 03, nothing is reported.
        if (circleTarget04 != null) {
            this.setVisibility(VISIBLE);
            avatarImage.setImageResource(R.drawable.i325_avatar_228dp);
            contentTV.setText(R.string.s1060_bubbles_screen_04_content_text);
            this.setCircleTarget(circleTarget04, 212);
        }
    }

    @Override
    public void updateFor(BubblesStep step) {
        if (step != BubblesStep.STEP_04_BUBBLES_PURE_PACK_NODE) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Removes the spotlight through the base class and shows "..." in place of the step text; the
     * avatar is left as it is.
     */
    public void switchIntermediateMode() {
        this.resetCircleTarget();
        contentTV.setText("...");
    }
}
