/*
 * Turns a solution view into a horizontal slider: a drag moves it along x at its start row, and on
 * release it is either solved or sent back to its start. onTouchEvent sends touches to one of two
 * paths. On the click path, a press and release inside the view solves it. On the drag path, the
 * down, move and up handlers update currentX and lay the view out through move and doLayout. While
 * elastic movement is active, the view trails the finger by a power curve inside a band computed
 * once after first layout, and leaving the band switches to 1:1 tracking with a short shake;
 * otherwise a release solves when the view's center passes a side margin that narrows the longer
 * the touch lasted.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public abstract class SlidableSolutionView extends SolutionView implements ISlidableSolution {
  private static final LLog LOG = LLogImpl.getLogger(SlidableSolutionView.class);

  /**
   * Exponent of the drag curve: a 100 px drag moves the view by 100^0.74, about 30 px.
   */
  private static final float EXPO = 0.74f;
  private static final float FLIPP_POINT_PERCENT = 0.60f;
  private boolean clickToSolve;
  private int width;
  private int height;

  /** The animation. */
  private SlidableSolutionAnimation mSlideAnimation;
  /**
   * Set on each press and cleared when state is saved; with elastic movement it makes moveToStart
   * animate instead of snapping.
   */
  private boolean movedToStart;
  /**
   * True once a drag has left the elastic band; with elastic movement, a release while flipped
   * counts as solved.
   */
  private boolean flipped;
  private boolean elasticMovementActive;
  private float touchedX = 0.0f;
  private float movedX = 0.0f;

  /**
   * Band width and its bounds in parent coordinates; the curve applies while the view's left and
   * right edges stay inside them.
   */
  private float flippPoint;
  private float flippPointRight;
  private float flippPointLeft;
  private RowHolderView rowHolderView;

  private Runnable vibrationAnimation;
  /**
   * Start of the shake, which lasts ANIMATE_TIME milliseconds and swings at most
   * mMaxVibrationRange pixels.
   */
  private long mStartAnimationTime;
  private float ANIMATE_TIME = 200;
  private boolean wasVibrated;
  private boolean vibrationAnimationStarted;
  private float mMaxVibrationRange;

  /**
   * Left edge at release, handed to the slide-back animation as its starting point.
   */
  private float leftOnStart;
  private float rightSideMargin;
  private float leftSideMargin;
  private float intersectMark;

  private boolean animationIsStarted;
  private static final int START_DRAGGING = 0;
  private static final int STOP_DRAGGING = 1;


  public SlidableSolutionView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The band depends on the view's left offset, which is known only after layout; the listener
    // removes itself, so the values are computed once. With left 100: flippPoint 44.4,
    // flippPointLeft 55.6, flippPointRight is right plus 44.4, and the shake range is 10 px.
    ViewTreeObserver vto = getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {

        float left = getLeft();
        flippPoint = FLIPP_POINT_PERCENT * left * 0.74f;
        flippPointLeft = left - flippPoint;
        flippPointRight = getRight() + flippPoint;
        mMaxVibrationRange = 0.1f *left;
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });
  }

  @Override
  public abstract void onIntersectEvent();

  @Override
  public boolean onTouchEvent(MotionEvent me) {

    boolean consumed = true;

    // A missing or disabled puzzle view, or a hidden or disabled solution, leaves the event
    // unconsumed.
    if (isNotTouchabled()) {
      consumed = false;
    } else if (clickToSolve) {
      solveOnClick(me);
    } else {
      // Only the first event is kept in oldEvent; later events do not replace it.
      if (oldEvent == null)
        oldEvent = me;

      solveOnDrag(me);
    }
    return consumed;
  }

  private void solveOnDrag(MotionEvent me) {

    // hitRect is refreshed before each event is handled, so on release it holds the position from
    // the last move, which intersectSideMargin reads.
    getHitRect(hitRect);
    handleMotionEvent(me);
  }

  private void handleMotionEvent(MotionEvent me) {
    switch(me.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downAction(me);
        break;
      case MotionEvent.ACTION_MOVE:
        moveAction(me);
        break;
      case MotionEvent.ACTION_UP:
        upAction(me);
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancelled gesture deselects the view and returns it to its start without checking for
        // a solve.
        status = STOP_DRAGGING;
        setSelected(false);
        moveToStart();
        break;
    }
  }

  private void downAction(MotionEvent me) {
    // A new press stops any slide-back or shake still pending, so they do not move the view under
    // the finger.
    removeCallbacks(mSlideAnimation);
    removeCallbacks(vibrationAnimation);
    puzzleView.onTouchedSolution();
    status = START_DRAGGING;
    setSelected(true);
    animationIsStarted = false;
    wasVibrated = false;
    movedToStart = true;
    // offsetX keeps the grab point: with currentX 40 and a press at raw x 100, offsetX is 60, so
    // the view does not jump to the finger.
    offsetX = me.getRawX() - currentX;
    touchedX = me.getRawX();
    onPositionChanged(me.getAction());
  }

  private void upAction(MotionEvent me) {
    status = STOP_DRAGGING;
    setSelected(false);
    // Captured before handleMovedSolution, which may start the slide-back animation from this
    // edge.
    leftOnStart = getLeft();
    handleMovedSolution();
    onPositionChanged(me.getAction());
  }

  private void moveAction(MotionEvent me) {

    // Moves after a cancel or release are ignored until the next press sets START_DRAGGING.
    if (status == START_DRAGGING) {

      float rawX = me.getRawX();
      currentX = calculateCurrentX(rawX);
      moveView(rawX);
      onPositionChanged(me.getAction());
    }
  }

  private void moveView(float rawX) {
    if (shouldDoElasticMoveAction() && elasticMovementActive) {
      elasticMoveAction(rawX);
    } else {
      normalMoveAction(rawX);
    }
    // While the shake runs it positions the view itself, so the drag does not lay it out.
    if (!vibrationAnimationStarted) {
      move((int) currentX, (int) startY);
    }
  }

  /**
   * Because offsetX is touchedX minus the x at press, the result is that x plus the curved drag: a
   * press at x 40 followed by a 100 px drag gives about 70.
   */
  private float calculateCurrentX(float rawX) {
    movedX = (float) elesticMoveCalculation(rawX - touchedX);
    return touchedX + movedX - offsetX;
  }

  private boolean shouldDoElasticMoveAction() {

    final float left = getLeft();
    final float right = getRight();
    return isMoveToElasticPointReached(left, right);
  }

  private boolean isMoveToElasticPointReached(final float left, final float right) {
    return left >= flippPointLeft &&
        right <= flippPointRight;
  }

  private void elasticMoveAction(float rawX) {

     // Coming back inside the band resets flipped and the shake, so leaving the band again shakes
     // once more.
     movedX = (float) elesticMoveCalculation(rawX - touchedX);
     currentX = touchedX + movedX - offsetX;
     flipped = false;
     vibrationAnimationStarted = false;
     wasVibrated = false;
     removeCallbacks(vibrationAnimation);
  }

  private void normalMoveAction(float rawX) {

    // The shake fires once per exit from the band; wasVibrated stays set until the view re-enters
    // the band or a new press arrives.
    if (elasticMovementActive && !wasVibrated) {
      wasVibrated = true;
      startVibrationAnimation();
    }
    currentX = rawX - offsetX;
    flipped = true;
  }

  /**
   * Each frame offsets the view from currentX by a range that shrinks linearly from
   * mMaxVibrationRange to zero over ANIMATE_TIME, flips its sign every third frame and reposts
   * itself every 5 ms until the time is up; with a 10 px range the offset at 100 ms is 5 px.
   */
  private void startVibrationAnimation() {

    removeCallbacks(vibrationAnimation);
    vibrationAnimation = new Runnable() {

      private float mTick;
      // The first swing goes in the direction of the drag.
      private float negVal = (movedX > 0 ) ? 1.0f : -1.0f;
      private int counts = 0;
      private boolean first;

      @Override
      public void run() {

        mTick = System.currentTimeMillis()-mStartAnimationTime;
        float currentVibRange = negVal * (mMaxVibrationRange - mMaxVibrationRange * mTick / ANIMATE_TIME);
        float vib = currentX + currentVibRange;
        float addition = 0.0f;

        if (!first) {
          addition = negVal * 10.0f;
          first = false;
        }

        move((int) (vib + addition), (int) startY);

        if (counts > 1) {
          negVal*=-1;
          counts = 0;
        } else {
          counts++;
        }
        // On the last frame vibrationAnimationStarted is cleared, so drag moves lay out the view
        // again.
        if (ANIMATE_TIME <= mTick) {
          removeCallbacks(this);
          vibrationAnimationStarted = false;
        } else {
          postDelayed(this, 5);
        }
      }
    };
    mStartAnimationTime = System.currentTimeMillis();
    vibrationAnimationStarted = true;
    post(vibrationAnimation);
  }

  @Override
  public void moveToStart() {
    // The animated return needs a press since the last saved state and elastic movement; otherwise
    // the view snaps back through the base class.
    if (movedToStart && elasticMovementActive) {
      moveBackAnimated();
    } else {
      super.moveToStart();
    }
  }

  private void moveBackAnimated() {
    // Prevents a second slide-back while one is running; the listener clears the flag when the
    // animation ends.
    if (!animationIsStarted) {
      animationIsStarted = true;
      mSlideAnimation = new SlidableSolutionAnimation(this);
      mSlideAnimation.setStartCoordinates(startX, currentY);
      mSlideAnimation.setLeft(leftOnStart);
      mSlideAnimation.setAnimationListener(createAnimationListener());
      removeCallbacks(mSlideAnimation);
      post(mSlideAnimation);
    }
  }

  private SlidableSolutionAnimation.SolutionAnimationListener createAnimationListener() {
    return new SlidableSolutionAnimation.SolutionAnimationListener() {
      @Override
      public void onAnimationEnd() {
        animationIsStarted = false;
        // Snaps to the start once the animation finishes, calling the base version so no new
        // animation starts.
        SlidableSolutionView.super.moveToStart();
      }
    };
  }

  /**
   * Keeps the sign and compresses the size: -100 becomes about -30, and a 1 px drag stays 1 px.
   */
  private double elesticMoveCalculation(double moved) {
    return (moved < 0 ? -1 : 1) * Math.pow(Math.abs(moved), EXPO);
  }

  private void handleMovedSolution() {

    if ((flipped && elasticMovementActive
        || !elasticMovementActive && intersectSideMargin())) {
      // A solve needs a listener and a shown view; otherwise the view stays where it was released.
      if (onMoveListener != null && isShown()) {
        onIntersectEvent();
        onMoveListener.onSolve(this);
        setVisibility(GONE);
        flipped = false;
      }
    } else {
       moveToStart();
    }
  }

  private void solveOnClick(MotionEvent me) {

    switch (me.getAction()) {

      case MotionEvent.ACTION_MOVE:
        // Check if we go off the bounds, if so cancel the touch action
        if (me.getX() < 0 || me.getX() > getMeasuredWidth()
            || me.getY() < 0 || me.getY() > getMeasuredHeight()) {
          // The event is turned into a cancel and dispatched again; with the selection cleared,
          // the later release no longer solves.
          me.setAction(MotionEvent.ACTION_CANCEL);
          dispatchTouchEvent(me);
          setSelected(false);
        }
        break;

      case MotionEvent.ACTION_DOWN:
        puzzleView.onTouchedSolution();
        bringToFront();
        setSelected(true);
        onPositionChanged(me.getAction());
        break;

      case MotionEvent.ACTION_UP:
        // Only a press that stayed inside the view solves, since leaving the view cleared the
        // selection.
        if (isSelected()) {
          setSelected(false);
          if (onMoveListener != null && isShown()) {
            onMoveListener.onSolve(this);
            setVisibility(GONE);
          }
          onPositionChanged(me.getAction());
        }
        break;
    }
  }

  private boolean isNotTouchabled() {
    return puzzleView == null ||
        !isShown() ||
        !isEnabled() ||
        !puzzleView.isEnabled() ||
        !puzzleView.isTouchable();
  }

  /**
   * Does nothing, so the position changes only through move and doLayout.
   */
  @Override
  public void requestLayout() {
  }

  @Override
  protected void doLayout(final int l, final int t, final int r, final int b) {
    // Ignores the passed bounds and lays out at currentX and currentY with the size given through
    // setWidth and setHeight.
    super.layout((int)currentX,(int)currentY, (int) currentX + width, (int)currentY + height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Only a shrink in width is passed on, with the old width reported as the new one; growth and
    // equal widths are not forwarded.
    if (oldw > w) {
      super.onSizeChanged(oldw, h, oldw, oldh);
    }
  }

  @Override
  public void setClickToSolve(boolean clickToSolve) {
    this.clickToSolve = clickToSolve;
  }

  @Override
  public void setWidth(int pixels) {
    this.width = pixels;
  }

  @Override
  public void setHeight(int pixels) {
    this.height = pixels;
  }

  /**
   * Margins are taken from each side of the puzzle view's width: with width 1000 and a 23 percent
   * margin they sit at 230 and 770, and a view whose center x is below 230 or above 770 counts as
   * solved.
   */
  private boolean intersectSideMargin() {

    float marginInPercent = calaculateMarginInPercent();

    leftSideMargin = puzzleView.getWidth() * marginInPercent;
    rightSideMargin = puzzleView.getWidth() - leftSideMargin;
    // Integer half of the view's width, added to hitRect.left to give its center x.
    intersectMark = getWidth() / 2;
    postInvalidate();
    return leftSideMargin > hitRect.left + intersectMark
        || rightSideMargin < hitRect.left + intersectMark;
  }

  /**
   * The margin starts at 46 percent and drops linearly over two seconds: after 1000 ms it is 23
   * percent, and from about 1565 ms on it stays at 10 percent.
   */
  private float calaculateMarginInPercent() {

    //decrease margin with touch duration, down to 10 percent
    long touchDuration = (System.currentTimeMillis() - puzzleView.getOnTouchedSolutionTime());
    double durationPercent = (touchDuration / 2000.0);
    float marginInPercent = (float) (0.46f * durationPercent);
    marginInPercent = 0.46f - marginInPercent;
    if (marginInPercent < 0.10f) {
      marginInPercent = 0.10f;
    }
    return marginInPercent;
  }

  public RowHolderView getRowHolderView() {
    return rowHolderView;
  }

  public void setRowHolderView(RowHolderView rowHolderView) {
    this.rowHolderView = rowHolderView;
  }

  @Override
  protected void onDetachedFromWindow() {
    // Removing these keeps pending runnables from moving the view after it leaves the window.
    removeCallbacks(mSlideAnimation);
    removeCallbacks(vibrationAnimation);
    super.onDetachedFromWindow();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    // Cleared so that a return to start after state is saved snaps instead of animating.
    movedToStart = false;
    return super.onSaveInstanceState();
  }
}
