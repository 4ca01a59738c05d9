/*
 * Controls two draggable QuickSelectionView bars that are inflated from a ViewStub on the lock
 * screen. setViewStubForDragBars must be called before scheduleView, which posts the inflation to
 * the given Handler and then sets up each bar. Setup forwards the bar's dim values to
 * LockScreenDimmerController.dimAction, attaches an action callback, and places the bar at its
 * start position once layout has run. The left bar's action tracks an event and asks
 * lockScreenController to open its browser page; the right bar's action tracks an event and starts
 * practice. Methods that touch the bars directly need the inflation to have run first.
 */
package co.syvizo.view.controller;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.controller.LockScreenController;
import co.syvizo.exceptions.NoLockScreenMainTypeAvailableException;
import co.syvizo.exceptions.NoViewElementFoundException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.PixelConverterUtil;
import co.syvizo.util.StartActionCallback;
import co.syvizo.util.Tracker;
import co.syvizo.view.QuickSelectionView;
import co.syvizo.view.lockscreen.LockScreenType;

public class QuickSelectionViewController extends ViewController {

    private static final LLog LOG = LLogImpl.getLogger(QuickSelectionViewController.class);

    /**
     * Label used in the tracking event for the left bar's action.
     */
    private static final String PROVIDER = "Facebook";

    public interface ShoutbarListener {
        /**
         * Get called if any shoutbar action requested
         */
        public void onShoutbarAction();
    }

    private LockScreenController lockScreenController;
    private Activity lockscreenActivity;
    private LockScreenDimmerController lockscreenViewController;
    private ViewStub shoutBarsExtraStub;
    private View quickSelectionViewInflated;
    private QuickSelectionView dragBarLeft, dragBarRight;
    private Handler mHandler;
    /**
     * Set even when a null stub is passed; scheduleView then passes its check but skips inflation.
     */
    private boolean viewStubWasSet;

    /**
     * Share of the left bar's width placed past the window's left edge at start; with a 300 px
     * bar, left is -180, so 120 px stay visible.
     */
    private static final float DRAGVIEW_MOVE_RANGE_LEFT_PERCENT = 0.6f;
    /**
     * Share of the right bar's width kept inside the window's right edge; with a 1080 px window
     * and a 300 px bar, left is 1080 - 120 = 960.
     */
    private static final float DRAGVIEW_MOVE_RANGE_RIGHT_PERCENT = 0.4f;
    private static final float PART_DRAGVIEW_HEIGHT_PERCENT = 0.6f;
    /**
     * Subtracted from PART_DRAGVIEW_HEIGHT_PERCENT when the window is at most 800 px high, leaving
     * about 0.33.
     */
    private static final float PART_DRAGVIEW_HEIGHT_PERCENT_REDUCE_VAL = 0.27f;

    public QuickSelectionViewController(Activity activity, LockScreenDimmerController lockscreenViewController, LockScreenController lockScreenController, Handler initHandler) {
        lockscreenActivity = activity;
        this.lockscreenViewController = lockscreenViewController;
        this.lockScreenController = lockScreenController;
        mHandler =  initHandler;
    }

    public void setViewStubForDragBars(ViewStub shoutBars) {
        this.shoutBarsExtraStub = shoutBars;
        viewStubWasSet = true;
    }

    public void setLeftBarActionListener(StartActionCallback<QuickSelectionView> leftbarActionListener) {
        // dragBarLeft exists only after scheduleView's posted inflation has run, so calling this
        // earlier throws a NullPointerException.
        dragBarLeft.setStartAction(leftbarActionListener);
    }

    public void setRightBarActionListener(StartActionCallback<QuickSelectionView> rightbarActionListener) {
        dragBarRight.setStartAction(rightbarActionListener);
    }

    private void initRightDragBar() {
        dragBarRight.setDimmerListener(new LockScreenDimmerController.DimmerListener() {
            @Override
            public void doDim(float value) {
                lockscreenViewController.dimAction(value);
            }
        });

        setRightBarActionListener(rightAction);

        // restore size and position
        moveRightBarToStart();
    }

    private void moveRightBarToStart() {
        // Returns quietly when the bars are not inflated yet, which lets reset run before
        // scheduleView.
        if (dragBarRight == null) {
            return;
        }

        // Posted so the bar has been laid out and getHeight returns its measured height rather
        // than 0.
        dragBarRight.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dragBarRight.getLayoutParams();
                int width = lp.width;
                int height = dragBarRight.getHeight();

                int top = getTopPosition();
                int left = getWindowWidth() - (int) (width * DRAGVIEW_MOVE_RANGE_RIGHT_PERCENT);

                lp.setMargins(0, top, 0, 0);
                dragBarRight.setLayoutParams(lp);
                dragBarRight.setSize(width, height);
                dragBarRight.setStartPosition(left, top);
                // Runs only after setSize and setStartPosition have stored the new values, and
                // just before the bar is moved and shown.
                dragBarRight.calcMaxRanges();
                dragBarRight.moveToStartAndSetVisible();
            }
        });
    }

    /**
     * Places the bars below the shoutbar plus part of its height: with a 200 px shoutbar, top is
     * 200 + 120 = 320 on tall windows and about 200 + 66 = 266 when the window is at most 800 px
     * high.
     */
    private int getTopPosition() {
        int shoutbarHeight = getSize(R.dimen.shoutbar_height);
        float heightPercent = PART_DRAGVIEW_HEIGHT_PERCENT - getReduceValue();
        int partOfDragViewHeight = (int) (shoutbarHeight * heightPercent);
        int top = shoutbarHeight + partOfDragViewHeight;
        return top;

    }

    private float getReduceValue() {
        float reduce = 0f;
        if (PixelConverterUtil.getWindowHeight() <= 800) {
            reduce = PART_DRAGVIEW_HEIGHT_PERCENT_REDUCE_VAL;
        } else {
            reduce = 0f;
        }
        return reduce;
    }

    private int getSize(int resId) {
        return lockscreenActivity.getResources().getDimensionPixelSize(resId);
    }

    private int getWindowWidth() {
        return PixelConverterUtil.getWindowWidth();
    }

    private void initLeftDragBar() {
        dragBarLeft.setDimmerListener(new LockScreenDimmerController.DimmerListener() {
            @Override
            public void doDim(float value) {
                lockscreenViewController.dimAction(value);
            }
        });

        setLeftBarActionListener(leftAction);

        // Only the left bar is told that it moves to the right.
        dragBarLeft.setMoveDirectionRight(true);

        // restore size and position
        moveLeftBarToStart();
    }

    private void moveLeftBarToStart() {
        if (dragBarLeft == null) {
            return;
        }

        dragBarLeft.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dragBarLeft.getLayoutParams();
                int width = lp.width;
                int height = dragBarLeft.getHeight();

                int top = getTopPosition();
                int left = (int) -(width * DRAGVIEW_MOVE_RANGE_LEFT_PERCENT);

                lp.setMargins(0, top, 0, 0);
                dragBarLeft.setLayoutParams(lp);
                dragBarLeft.setSize(width, height);
                dragBarLeft.setStartPosition(left, top);
                dragBarLeft.calcMaxRanges();
                dragBarLeft.moveToStartAndSetVisible();
            }
        });
    }

    @Override
    public void reset() {
        LOG.i("Reset...");
        moveRightBarToStart();
        moveLeftBarToStart();
        setVisibilityOfView(View.VISIBLE);
    }

    @Override
    public void scheduleView() {
        // The stub must be registered first; otherwise there is nothing to inflate the bars from.
        if (!viewStubWasSet) {
            throw new NoViewElementFoundException("shoutBarsExtraStub (setViewStubForDragBars was never called!)");
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // inflate
                if ((dragBarLeft == null || dragBarRight == null) && shoutBarsExtraStub != null) {
                    // ViewStub.inflate works only once, so the null check on the bars keeps
                    // repeated scheduleView calls from inflating again.
                    quickSelectionViewInflated = shoutBarsExtraStub.inflate();
                    dragBarLeft = (QuickSelectionView) quickSelectionViewInflated.findViewById(R.id.dragLeftView);
                    dragBarLeft.setHandler(mHandler);
                    dragBarRight = (QuickSelectionView) quickSelectionViewInflated.findViewById(R.id.dragRightView);
                    dragBarRight.setHandler(mHandler);
                    initLeftDragBar();
                    initRightDragBar();
                }
            }
        });
    }

    @Override
    public void setVisibilityOfView(final int visibility) {
        super.setVisibilityOfView(visibility);
        if (quickSelectionViewInflated != null) {
            // Posted to the inflated view's queue; before inflation only an error is logged, after
            // the base class has been updated.
            quickSelectionViewInflated.post(new Runnable() {
                @Override
                public void run() {
                    quickSelectionViewInflated.setVisibility(visibility);
                }
            });
        } else {
            LOG.e("SHOUTBAR DRAG BARS NULL!");
        }
    }

    @Override
    public View getProvidedView() {
        return quickSelectionViewInflated;
    }

    /**
     * Set alpha of shoutbar
     *
     * @param alpha Value in range normalized from 0 (transparent) to 1 (opaque)
     */
    @Override
    public void setViewAlpha(float alpha) {
        // Requires the inflated view; before scheduleView's inflation this throws a
        // NullPointerException.
        quickSelectionViewInflated.setAlpha(alpha);
        super.setViewAlpha(alpha);
    }

    @Override
    public void setViewEnabled(boolean enable) {
        dragBarLeft.setEnabled(enable);
        dragBarRight.setEnabled(enable);
    }

    @Override
    public boolean isViewEnabled() {
        // Reports enabled only when both bars are enabled.
        return dragBarLeft.isEnabled() && dragBarRight.isEnabled();
    }

    @Override
    public void startSample() {
        // Only the left bar runs the sample; the right bar is left unchanged.
        dragBarLeft.startSample();
        super.startSample();
    }

    @Override
    public void stopSample() {
        dragBarLeft.stopSample();
        super.stopSample();
    }

    @Override
    public void setOnTouchStartListener(ViewTouchListener onTouchStart) {
        dragBarLeft.setOnTouchStart(onTouchStart);
        dragBarRight.setOnTouchStart(onTouchStart);
    }

    /**
     * A missing lock screen main type only skips the tracking event; the browser is still opened
     * afterwards.
     */
    private StartActionCallback<QuickSelectionView> leftAction = new StartActionCallback<QuickSelectionView>() {
        @Override
        public void startAction(QuickSelectionView object) {
            try {
                Tracker.getInstance().trackEvent(lockScreenController.getActivity().getClass().getSimpleName(), lockScreenController.getLockScreenMainType().name(), QuickSelectionView.class.getSimpleName() + "/" + PROVIDER + " selected", lockscreenActivity);

            } catch (NoLockScreenMainTypeAvailableException e) {
                LOG.w("No " + LockScreenType.class.getSimpleName() + " found!");
            }
            lockScreenController.openFacebookBrowser();
        }
    };

    /**
     * Label used in the tracking event for the right bar's action.
     */
    private static final String TARGET = "Practice";

    private StartActionCallback<QuickSelectionView> rightAction = new StartActionCallback<QuickSelectionView>() {
        @Override
        public void startAction(QuickSelectionView object) {
            try {
                Tracker.getInstance().trackEvent(lockScreenController.getActivity().getClass().getSimpleName(), lockScreenController.getLockScreenMainType().name(), QuickSelectionView.class.getSimpleName() + "/" + TARGET + " selected", lockscreenActivity);
                // Inside the try, so when no main type is available both the tracking event and
                // the practice start are skipped, and only a warning is logged.
                lockScreenController.startPractice(lockScreenController.getLockScreenMainType());
            } catch (NoLockScreenMainTypeAvailableException e) {
                LOG.w("No " + LockScreenType.class.getSimpleName() + " found!");
            }
        }
    };

}
