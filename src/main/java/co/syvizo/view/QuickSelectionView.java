package co.syvizo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StartActionCallback;
import co.syvizo.view.controller.LockScreenDimmerController;
import co.syvizo.view.controller.ViewController;
import co.syvizo.m.ui.RefitTextView;

/**
 * A TextView that can be dragged horizontally from its starting point.
 * If the end of the move range is reached when the touch is released,
 * a StartActionCallback is fired.
 * The QuickSelectionView also sends its position updates to a DimmerListener to be able
 * to dim the lockScreen when this View is moved.
 */
public class QuickSelectionView extends RefitTextView {

    private static final LLog LOG = LLogImpl.getLogger(QuickSelectionView.class);

    /** the move distance at which the text reaches its max alpha value */
    private int maxAlphaRange;
    /** the max range where the LockScreen will be dimmed */
    private int maxDimRange;
    /** the current text color including its alpha value */
    private int textColor;
    private float currentX;
    private float currentY;
    /** the distance from the layout borders to the touch point, measure after the onTouchDown event */
    private float offsetX;
    private float startX;
    private float startY;
    private int width;
    private int height;
    /** monitor the move direction */
    private boolean directionRight;
    private static final float ALPHA_REDUCE_VALUE = 0.3f;
    private static final int SAMPLE_STEP_RANGE = 10;

    /** Status indicating an started movement */
    private static final int START_DRAGGING = 0;
    /** Status indicating an stopped movement */
    private static final int STOP_DRAGGING = 1;
    private int status;


    private static final int MAX_ALPHA_VALUE = 255;
    private static final float SHADOW_LAYER_RADIUS = 15;
    /**
     * Duration of the return animation in milliseconds, measured with System.currentTimeMillis.
     */
    private static final long MAX_TIME = 300;

    private LockScreenDimmerController.DimmerListener dimmerListener;

    private boolean animationIsStart = false;

    /**
     * the callback to don something else, if the end of the moving range reached
     */
    private StartActionCallback<QuickSelectionView> startActionListener;

    private float activeMark;

    /**
     * the point where to move the View
     */
    private float stopMark;

    /**
     * for the separate sample tick
     */
    private Handler mHandler;
    private int sampleCurrentX;
    private static final int TICK_TIME = 20;
    /**
     * Steps the view 10 px every 20 ms in the move direction until it reaches stopMark. E.g. from
     * startX 100 to stopMark 300 takes 20 ticks, about 400 ms.
     */
    private Runnable sampleThread = new Runnable() {
        @Override
        public void run() {
            if (directionRight) {
                sampleCurrentX += SAMPLE_STEP_RANGE;
            } else {
                sampleCurrentX -= SAMPLE_STEP_RANGE;
            }
            move(sampleCurrentX, (int) currentY);

            // Stops once a step reaches or passes stopMark.
            if ((directionRight && sampleCurrentX >= stopMark) || (!directionRight && sampleCurrentX <= stopMark)) {
                mHandler.removeCallbacks(sampleThread);
            } else {
                mHandler.postDelayed(sampleThread, TICK_TIME);
            }
        }
    };

    /**
     * set the listener where the View need to send his touch on down event
     */
    private ViewController.ViewTouchListener onTouchStart;

    public QuickSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextColor();
    }

    /**
     * needs to be set to be able to post Runnable action
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        // mHandler is used without null checks by sampling, the return animation and
        // moveToStartAndSetVisible, so set it before any touch.
        mHandler = handler;
    }

    public void setMoveDirectionRight(boolean moveDirectionRight) {
        this.directionRight = moveDirectionRight;
    }

    /**
     * set the StartActionListener who will be notified, if the end of the moving range reached
     *
     * @param startActionListener
     */
    public void setStartAction(StartActionCallback<QuickSelectionView> startActionListener) {
        this.startActionListener = startActionListener;
    }

    /**
     * calculate all important max values
     */
    public void calcMaxRanges() {
        // Order matters: the alpha range and stopMark derive from maxDimRange, and activeMark
        // copies stopMark. Call this after setSize and setStartPosition. E.g. width 400 and startX
        // 100 moving right give maxDimRange 200, maxAlphaRange 140, and stopMark and activeMark
        // 300.
        calculateMaxDimRange();
        calculateMaxAlphaRange();
        calculateStopMark();
        calculateActiveMark();
    }

    /**
     * calculate the max. dim range, the max range se the LockScreen can be dimmed
     * the max. dim range depends on the layout width
     */
    private void calculateMaxDimRange() {
        maxDimRange = width / 2;
    }

    /**
     * calculate the activeMark, above this point it's possible to trigger an StartAction Event
     */
    private void calculateActiveMark() {
        // Since activeMark equals stopMark, a release triggers the action only at the end of the
        // range.
        activeMark = stopMark;
    }

    /**
     * calculate the stop Mark
     * the activeMark and and the ending of the move range of this View
     */
    private void calculateStopMark() {
        int direction = 1;
        if (!directionRight) {
            direction = -1;
        }
        // In left mode stopMark lies left of startX. E.g. startX 300 and maxDimRange 200 give 100.
        stopMark = startX + (maxDimRange * direction);
    }

    /**
     * calculate the max alpha range
     * the text reaches its full alpha after 70% of the dim range
     */
    private void calculateMaxAlphaRange() {
        maxAlphaRange = (int) (maxDimRange - (maxDimRange * ALPHA_REDUCE_VALUE));
    }

    @Override
    public void setWidth(int width) {
        // Only stores the size used by doLayout and the range calculations. TextView's own width
        // is not set.
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * start with a fully transparent white text color
     * needed at least once before executing setTextColor
     */
    private void initTextColor() {
        textColor = getContext().getResources().getColor(R.color.white);
        // Zero alpha keeps the text invisible until the view is dragged. controlAlphaOfText later
        // keeps the same RGB.
        textColor = Color.argb(0,
                Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        setTextColor(textColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Returns true for every event while enabled, so the view keeps receiving the whole
        // gesture. A disabled view lets events pass on.
        if (isEnabled()) {
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    status = START_DRAGGING;
                    if (onTouchStart != null) {
                        onTouchStart.onStartTouch();
                    }
                    downOnTouch(me);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are applied only while dragging. After UP or CANCEL they are ignored
                    // until the next DOWN.
                    if (status == START_DRAGGING) {
                        moveOnTouch(me);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    status = STOP_DRAGGING;
                    upOnTouch(me);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    status = STOP_DRAGGING;
                    // A cancelled gesture never fires the action and snaps back without animation.
                    setSelected(false);
                    moveToStartAndSetVisible();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * calc. the offset between the touch X value and the laout container
     * then act like the view is touched, force the View into the Foreground
     *
     * @param me
     */
    private void downOnTouch(MotionEvent me) {
        this.bringToFront();
        setSelected(true);
        // Keeps the grab point under the finger. Touching at raw x 150 while the view is at 100
        // gives offset 50, so later positions are rawX - 50.
        offsetX = me.getRawX() - currentX;
    }

    /**
     * call the StartActionListener if the end of the moving range reached and set touch deselection
     * afterwards move the View to its starting point or if an StartAction fired to the visible point
     *
     * @param me
     */
    private void upOnTouch(MotionEvent me) {
        boolean startAction = true;
        setSelected(false);
        if (directionRight) {
            // The release position is not clamped, so releasing beyond activeMark also counts. The
            // action fires only when the release is at or past activeMark in the move direction.
            if (!(activeMark <= (me.getRawX() - offsetX))) {
                startAction = false;
            }
        } else {
            if (!(activeMark >= (me.getRawX() - offsetX))) {
                startAction = false;
            }
        }
        // Without a listener the view always animates back.
        if (startActionListener != null && startAction) {
            startActionListener.startAction(this);
            // move without animation to start
            moveToStartAndSetVisible();
        } else {
            moveAnimatedToStart();
        }
    }

    /**
     * calculate the current X position of the selection View
     * the maximum of the movement range will be stopMark
     * then move the layout container
     * @param me
     */
    private void moveOnTouch(MotionEvent me) {
        float tmpX = me.getRawX() - offsetX;
        // Clamps only at stopMark. The start side is clamped by checkForMaxRange inside move().
        currentX = directionRight ? Math.min(tmpX, stopMark) : Math.max(tmpX, stopMark);

        move((int) currentX, (int) currentY);
    }

    /**
     * lay out the view at its current position, the given bounds are ignored
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    protected void doLayout(int left, int top, int right, int bottom) {
        super.layout((int) currentX, (int) currentY, (int) currentX + width, (int) currentY + height);
    }

    /**
     * move the layout container to the given coordinates
     * and do some Design extras
     * @param x
     * @param y
     */
    public void move(int x, int y) {
        this.currentX = x;
        this.currentY = y;
        // Clamp first so the design extras and the layout use the final position.
        checkForMaxRange();
        controlDesignExtras();
        doLayout(0, 0, 0, 0);
    }

    /**
     * control the design extras
     */
    private void controlDesignExtras() {
        controlDimOfLayout();
        controlAlphaOfText();
        controlStyleOfText();
    }

    /**
     * keep the View from moving past its starting point against the move direction
     */
    private void checkForMaxRange() {
        currentX = directionRight ? Math.max(currentX, startX) : Math.min(currentX, startX);
    }

    /**
     * control the design extras of the text and set the text bold
     * if the stopMark reached
     */
    private void controlStyleOfText() {
        // Uses the same distance measure as alpha and dim. Bold and glow appear only once the
        // distance reaches maxDimRange.
        float dif = Math.abs(currentX - startX);
        if (dif >= maxDimRange) {
            setTypeface(null, Typeface.BOLD);
            setShadowLayer(SHADOW_LAYER_RADIUS, 0, 0, textColor);
        } else {
            setTypeface(null, Typeface.NORMAL);
            setShadowLayer(0, 0, 0, 0);
        }
    }

    /**
     * control the design extras of the text and increment alpha
     */
    private void controlAlphaOfText() {
        float dif = Math.abs(currentX - startX);
        // Capped at 1. E.g. maxAlphaRange 140 and distance 70 give 0.5 and alpha 127.
        float percentDif = Math.min(dif / maxAlphaRange, 1);

        final int maxAlpha = MAX_ALPHA_VALUE;
        int newAlpha = (int) (maxAlpha * percentDif);
        textColor = Color.argb(newAlpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        setTextColor(textColor);
    }

    /**
     * set the dim of the Lock Screen acc. to the position of this view,
     * scaled by 0.75
     */
    private void controlDimOfLayout() {
        float dif = Math.abs(currentX - startX);
        float percentDif = dif / maxDimRange;

        if (dimmerListener != null) {
            // Dim grows linearly up to 0.75 at a distance of maxDimRange. E.g. half way gives
            // 0.375.
            dimmerListener.doDim(0.75f * percentDif);
        }
    }

    /**
     * set the starting point, sometimes needed directly after the constructor of View
     *
     * @param x
     * @param y
     */
    public void setStartPosition(float x, float y) {
        this.startX = x;
        this.startY = y;
        // Also resets the current position. Run calcMaxRanges afterwards, since stopMark derives
        // from startX.
        this.currentX = startX;
        this.currentY = startY;
    }

    /**
     * the tick of the running move back animation
     */
    private Runnable mTick;
    private long mAnimStartTime;

    /**
     * animated move this View to starting exact position
     */
    public void moveAnimatedToStart() {
        // The flag blocks overlapping return animations. It is cleared when an animation
        // completes or when startSample or stopSample cancels it.
        if (!animationIsStart) {
            animationIsStart = true;
            // Start position and distance are captured once, so the path is linear over MAX_TIME.
            // E.g. in left mode, from 100 back to startX 300 the distance is 200, so at 150 ms the
            // view is at 200.
            final float tmpCurrentX = currentX;
            final float dif = Math.abs(startX - tmpCurrentX);

            mTick = new Runnable() {
                private double currentTickTime;
                private float newXPosition;

                @Override
                public void run() {
                    currentTickTime = System.currentTimeMillis() - mAnimStartTime;
                    int directionInversion = directionRight ? -1 : 1;

                    newXPosition = tmpCurrentX
                            + (float) (currentTickTime / MAX_TIME) * dif * directionInversion;
                    updateLayoutParams(newXPosition, startY);

                    // The next tick is posted before the time check, so the removeCallbacks below
                    // cancels that just-posted tick.
                    mHandler.postDelayed(this, TICK_TIME);
                    if (MAX_TIME < currentTickTime) {
                        mHandler.removeCallbacks(mTick);
                        // The last tick runs past MAX_TIME and lands slightly beyond the start, so
                        // the final snap puts the view exactly at startX.
                        moveToStartAndSetVisible();
                        animationIsStart = false;
                    }
                }
            };

            mAnimStartTime = System.currentTimeMillis();
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    /**
     * correct the margin of this View
     * @param x
     * @param y
     */
    private void updateLayoutParams(float x, float y) {
        move((int) x, (int) y);
        // Requires the parent to use LinearLayout.LayoutParams, otherwise the cast throws. The
        // margins mirror the drawn position.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        lp.setMargins((int) x, (int) y, 0, 0);
        setLayoutParams(lp);
    }

    /**
     * move the View into its starting point and set visibility
     */
    public void moveToStartAndSetVisible() {
        // Posted rather than run directly, so it takes effect after the current event or tick.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateLayoutParams(startX, startY);
                setVisibility(View.VISIBLE);
            }
        });
    }

    public void setDimmerListener(LockScreenDimmerController.DimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // only react when the view got narrower, keeping the old width
        if (oldw > w) {
            super.onSizeChanged(oldw, h, oldw, oldh);
        }
    }

    /**
     * Every request is ignored, including those caused by text, color or typeface changes in the
     * design extras, so the position is applied only through doLayout.
     */
    @Override
    public void requestLayout() {
        // layout is done manually in move()
    }

    public void startSample() {
        // Starts from the current position and cancels any running sample or return animation, so
        // only one drives the view.
        sampleCurrentX = (int) currentX;
        mHandler.removeCallbacks(sampleThread);
        mHandler.removeCallbacks(mTick);
        animationIsStart = false;
        mHandler.post(sampleThread);
    }

    public void stopSample() {
        // Cancels both tick loops, then returns the view through moveAnimatedToStart.
        mHandler.removeCallbacks(sampleThread);
        mHandler.removeCallbacks(mTick);
        animationIsStart = false;
        moveAnimatedToStart();
    }

    public void setOnTouchStart(ViewController.ViewTouchListener ontouchstart) {
        this.onTouchStart = ontouchstart;
    }
}
