/*
 * Hosts a compact learn-o-meter that expands into a larger view on tap and collapses again. The
 * small view is inflated at construction, while the large one is inflated through a posted
 * runnable on first open and is afterwards only shown or hidden. An invisible view, added first
 * and so lying beneath both, is zero-sized while small and becomes full width by window height
 * while large, so a tap anywhere around the open meter closes it. Data passed to attachData is
 * kept and forwarded to whichever child views exist, and opening is refused until data is present.
 */
package co.syvizo.m.learnometer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.learnometer.data.LearnOMeterContainerData;

public class LearnOMeterView extends FrameLayout {

    // Members
    private ViewState mCurrentState = ViewState.Small;
    private LearnOMeterView_Small smallView;
    private LearnOMeterView_Large largeView;

    /**
     * Posted with a delay by openView so that the meter collapses by itself when there is no goal.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            closeView();
        }
    };

    /**
     * Its size is the touch area for closing: zero while small, enlarged in openView.
     */
    private View hitMeForCloseView;

    // Constructor
    public LearnOMeterView(Context context) {
        super(context);
        init();
    }

    public LearnOMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LearnOMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching, so it can be added after the close target and drawn above
        // it.
        smallView = (LearnOMeterView_Small) LayoutInflater.from(getContext()).inflate(R.layout.v1103_learn_o_meter_small, this, false);
        hitMeForCloseView = new View(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        addView(hitMeForCloseView, lp);
        addView(smallView);

        smallView.setOnClickListener(openViewOnClick);
        hitMeForCloseView.setOnClickListener(closeViewOnClick);
    }

    private LearnOMeterContainerData meterBarData;

    public void attachData(LearnOMeterContainerData meterBarData) {
        this.meterBarData = meterBarData;
        smallView.attachData(meterBarData);
        // The large view exists only after the first open, so it may still be null here;
        // inflateAndAddLargeView then applies the stored data.
        if (largeView != null) {
            largeView.attachData(meterBarData);
        }
    }

    private void closeView() {
        // Does nothing while small; when the large view has not been inflated yet, only the small
        // view is shown again.
        if (mCurrentState == ViewState.Large) {
            if (largeView != null) {
                largeView.setVisibility(GONE);
            }
            smallView.setVisibility(VISIBLE);

            // A zero-size close target catches no taps while the meter is small.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
            hitMeForCloseView.setLayoutParams(lp);

            mCurrentState = ViewState.Small;
        }
    }

    private View.OnClickListener closeViewOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            closeView();
        }
    };

    private View.OnClickListener openViewOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            openView();
        }
    };

    private void openView() {
        if (meterBarData == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("meterBarData == null, cant openView()"));
        } else {
            // Posting defers inflation to a later pass of the message queue, so the large view
            // appears after this click has been handled.
            if (largeView == null) {
                // Inflate largeView
                post(inflateLargeViewRunnable);
            } else {
                largeView.setVisibility(VISIBLE);
            }

            smallView.setVisibility(GONE);
            mCurrentState = ViewState.Large;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.getWindowHeight(getContext()));
            hitMeForCloseView.setLayoutParams(lp);

            // Without a goal the large view closes itself after 2 seconds; removing pending
            // callbacks first keeps only one such close scheduled.
            if (!meterBarData.hasGoal()) {
                removeCallbacks(closeRunnable);
                postDelayed(closeRunnable, 2000L);
            }
        }
    }

    private Runnable inflateLargeViewRunnable = new Runnable() {
        @Override
        public void run() {
            inflateAndAddLargeView();
        }
    };

    private void inflateAndAddLargeView() {
        // Tapping the large view itself also closes it, through the same listener as the close
        // target.
        largeView = (LearnOMeterView_Large) LayoutInflater.from(getContext()).inflate(R.layout.v1100_learn_o_meter_large, this, false);
        largeView.attachData(meterBarData);
        largeView.setOnClickListener(closeViewOnClick);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(largeView, lp);
    }

    private enum ViewState { Small, Large }
}
