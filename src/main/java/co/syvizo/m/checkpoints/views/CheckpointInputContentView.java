/*
 * Builds the card that holds a checkpoint's interactive area, stacking a CheckpointInputBoxView
 * and an initially hidden CheckpointFeedbackView inside one CardView. Callers reach the two
 * children through the getters and switch between them by visibility. Elevation, the input
 * listener and focus requests are passed straight through to the card and the input box.
 */
package co.syvizo.m.checkpoints.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;

/**
 * The wrapping view container for all the parts of the checkpoint view
 */
public class CheckpointInputContentView extends FrameLayout {

    private CardView content;
    private CheckpointInputBoxView inputBoxView;
    private CheckpointFeedbackView feedbackContainer;

    public CheckpointInputContentView(Context context) {
        super(context);
        init();
    }

    public CheckpointInputContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckpointInputContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        content = new CardView(getContext());
        // The card fills the width, wraps its height and gets the same margin on all four sides
        // from one dimension resource.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.v4_4dp);
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        addView(content, lp);

        inputBoxView = new CheckpointInputBoxView(getContext());
        content.addView(inputBoxView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The feedback view starts as GONE, so at first only the input box is visible. Both
        // children sit in the same card, so only one should be visible at a time.
        feedbackContainer = new CheckpointFeedbackView(getContext());
        feedbackContainer.setVisibility(GONE);
        content.addView(feedbackContainer);
    }

    public void setCardElevation(float radius) {
        content.setCardElevation(radius);
    }

    public void setInputListener(CheckpointInputBoxView.UserInputListener listener) {
        inputBoxView.setListener(listener);
    }

    public CheckpointFeedbackView getFeedbackContainer() {
        return feedbackContainer;
    }

    public CheckpointInputBoxView getInputBoxView() {
        return inputBoxView;
    }

    public void requestInputFocus() {
        inputBoxView.requestInputFocus();
    }
}
