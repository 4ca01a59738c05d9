/*
 * Overlay for bubble step 06 that shows an avatar and a fixed text and spotlights the view passed
 * to doSetCircleTarget. It is visible only while the step is STEP_06_BUBBLES_GET_PACK and provides
 * no click listener of its own.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;

public class Bubbles06OverlayView extends BubblesOverlayViewBase {

    private ImageView avatarImage;
    private TextView screen06contentTV;

    public Bubbles06OverlayView(Context context) {
        super(context);
    }

    public Bubbles06OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles06OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarImage = ViewGetterUtils.findView(this, R.id.bubbles_06_avatar_iv, ImageView.class);
        screen06contentTV = ViewGetterUtils.findView(this, R.id.bubbles_06_tv, TextView.class);
    }

    /**
     * Unlike the step 02 and 03 overlays, this has no null check: the given view, null or not,
     * goes straight to setCircleTarget with 120. The avatar and text views come from
     * onFinishInflate and must already exist.
     */
    @Override
    protected void doSetCircleTarget(@Nullable View circleTarget) {
        this.setVisibility(VISIBLE);
        avatarImage.setVisibility(VISIBLE);
        screen06contentTV.setVisibility(VISIBLE);
        screen06contentTV.setText(R.string.s1083_bubble_step_06_freemium_text_content);
        setCircleTarget(circleTarget, 120);
    }

    @Override
    public void updateFor(BubblesStep step) {
        if (step != BubblesStep.STEP_06_BUBBLES_GET_PACK) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }
}
