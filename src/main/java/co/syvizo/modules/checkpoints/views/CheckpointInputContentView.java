/*
 * Wraps the checkpoint input box and the feedback view in one CardView and switches between them
 * by state. updateState is the single entry point: it forwards the state, item and callback to
 * both children, which set their own visibility, and raises the card only while input is expected.
 * requestInputFocus passes straight through to the input box.
 */
package co.syvizo.modules.checkpoints.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.checkpoints.data.CheckpointState;
import co.syvizo.modules.checkpoints.data.CheckpointViewDataItem;
import co.syvizo.modules.log.LLog;

public class CheckpointInputContentView extends FrameLayout {
    private static final LLog LOG = LLog.getLogger(CheckpointInputContentView.class);

    private CardView content;
    private CheckpointInputBoxView inputBoxView;
    private CheckpointFeedbackView feedbackContainer;
    private CheckpointState checkpointState = CheckpointState.input;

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
        // The card fills the width, wraps its height and gets the same R.dimen.v4_4dp margin on
        // all four sides.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int size = getResources().getDimensionPixelSize(R.dimen.v4_4dp);
        lp.topMargin = size;
        lp.bottomMargin = size;
        lp.rightMargin = size;
        lp.leftMargin = size;
        addView(content, lp);

        inputBoxView = new CheckpointInputBoxView(getContext());
        content.addView(inputBoxView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Added after the input box; CardView stacks its children like a FrameLayout, and starting
        // as GONE keeps the feedback hidden until its own updateState shows it.
        feedbackContainer = new CheckpointFeedbackView(getContext());
        feedbackContainer.setVisibility(GONE);
        content.addView(feedbackContainer);
    }

    public void updateState(CheckpointState state, CheckpointViewDataItem attachedItem, CheckpointCallback checkpointCallback) {
        checkpointState = state;
        LOG.i("Update state to " + state);

        // Feedback is updated before the input box, and both children get the same callback.
        feedbackContainer.updateState(state, attachedItem, checkpointCallback);
        inputBoxView.updateSate(state, attachedItem, checkpointCallback);

        // Elevation from R.dimen.v4_2dp applies only in the input state; every other state
        // flattens the card to 0.
        if (state == CheckpointState.input) {
            content.setCardElevation(getResources().getDimensionPixelSize(R.dimen.v4_2dp));
        } else {
            content.setCardElevation(0);
        }

    }

    public void requestInputFocus() {
        inputBoxView.requestInputFocus();
    }
}
