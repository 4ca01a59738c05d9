/*
 * Holds a compact and an expanded speedometer in one frame and switches between them on taps. init
 * inflates both children plus a full-size transparent view that catches taps. attachData gives the
 * same data to both children, then shows or hides the whole frame. Tapping the small view opens
 * the large one and the catcher; tapping either closes them again. When no goal is set, a delayed
 * runnable also closes the large view after two seconds. mCurrentState records which child is
 * showing, so closeView acts only when the large view is open.
 */
package co.syvizo.m.learnometer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SpeedometerView extends FrameLayout {

    // ############################################################################################
    // Inner Classes
    // ############################################################################################

    private enum ViewState {
        Small,
        Large
    }

    // ############################################################################################
    // Config Fields
    // ############################################################################################

    private static final LLog LOG = LLogImpl.getLogger(SpeedometerView.class, true);
    /**
     * Milliseconds before an opened large view closes itself when no goal is set.
     */
    private static final long AUTO_CLOSE_DELAY = 2000;

    // ############################################################################################
    // Members
    // ############################################################################################

    private SpeedometerViewSmall smallView;
    private SpeedometerViewLarge largeView;
    private SpeedometerViewData speedometerViewData;
    /**
     * Starts as Small to match the visibilities set in init.
     */
    private ViewState mCurrentState = ViewState.Small;
    /**
     * While the large view is open, this full-size view takes taps outside it and closes it.
     */
    private View hitMeForCloseView;

    // ############################################################################################
    // Constructors and Initialization
    // ############################################################################################

    public SpeedometerView(Context context) {
        super(context);
        init();
    }

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LOG.v("init");

        try {
            // Inflate Views
            smallView = (SpeedometerViewSmall) LayoutInflater.from(getContext()).inflate(R.layout.speedometer_small, this, false);
            largeView = (SpeedometerViewLarge) LayoutInflater.from(getContext()).inflate(R.layout.speedometer_large, this, false);
            hitMeForCloseView = new View(getContext());

            // Set default visibility
            largeView.setVisibility(GONE);
            hitMeForCloseView.setVisibility(GONE);

            // Set OnClick callbacks
            smallView.setOnClickListener(openViewOnClick);
            hitMeForCloseView.setOnClickListener(closeViewOnClick);
            largeView.setOnClickListener(closeViewOnClick);

            // Add to View
            addView(hitMeForCloseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(smallView);
            addView(largeView);

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    // ############################################################################################
    // Public Methods
    // ############################################################################################

    public void attachData(SpeedometerViewData speedometerViewData) {
        LOG.v("attachData");
        this.speedometerViewData = speedometerViewData;
        // Both children get the data, so the large view is filled before it is first opened.
        smallView.attachData(speedometerViewData);
        largeView.attachData(speedometerViewData);

        // shouldHide is true when no current learning speed could be computed.
        if (speedometerViewData.shouldHide()) {
            LOG.i("speedometerViewData.shouldHide() == true");
            hideView();
        } else {
            showView();
        }
    }

    public void hideView() {
        LOG.v("hideView");
        // Visibility changes are posted to the view's message queue, so they apply on the UI
        // thread after the current call returns.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    public void showView() {
        LOG.v("showView");
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });
    }

    // ############################################################################################
    // Callbacks
    // ############################################################################################

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            closeView();
        }
    };

    // ############################################################################################
    // Open / Close View Stuff
    // ############################################################################################

    private OnClickListener openViewOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            openView();
        }
    };

    private OnClickListener closeViewOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            closeView();
        }
    };

    private void closeView() {
        LOG.v("closeView");

        // When already small, only a warning is logged, for example when the auto-close runnable
        // fires after a tap has already closed the view.
        if (mCurrentState == ViewState.Large) {
            largeView.setVisibility(GONE);
            smallView.setVisibility(VISIBLE);
            hitMeForCloseView.setVisibility(GONE);
            mCurrentState = ViewState.Small;
        } else {
        	LOG.w("closeView with state: " + mCurrentState);
        }
    }

    private void openView() {
        LOG.v("openView");

        // Opening needs data because the auto-close decision reads hasNoGoal.
        if (speedometerViewData == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("speedometerViewData == null, cant openView()"));
        } else {
            hitMeForCloseView.setVisibility(VISIBLE);
            largeView.setVisibility(VISIBLE);
            smallView.setVisibility(GONE);
            mCurrentState = ViewState.Large;

            if (speedometerViewData.hasNoGoal()) {
                LOG.v("AUTO_CLOSE_DELAY: " + AUTO_CLOSE_DELAY);
                // Removing a pending close first keeps a single timer, so opening again restarts
                // the two-second delay instead of queuing a second close.
                removeCallbacks(closeRunnable);
                postDelayed(closeRunnable, AUTO_CLOSE_DELAY);
            } else {
                LOG.v("No auto close, got goal");
            }
        }
    }
}
