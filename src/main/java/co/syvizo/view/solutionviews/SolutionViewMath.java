/*
 * Lets a solution be dragged freely in two dimensions; on release it reports a solve when its hit
 * rect meets the puzzle's target, and it then returns to its start in every case. onTouchEvent
 * records the grab offset on press and moves the view by the raw pointer delta on each move. On
 * release it checks the target through MathUtils.intersect, using the half widths and centers of
 * both rects. An optional arrow is shown and faded while the view is held and hidden after
 * release, and selectedTarget tells the listener whether the view is being held. A ghost view, set
 * by a styled attribute, is disabled and leaves touches unconsumed.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.math.MathUtils;
import co.syvizo.view.LockscreenMathArrow;
import co.syvizo.view.puzzleview.PuzzleViewMath;

public class SolutionViewMath extends SolutionView {

  private static final LLog LOG = LLogImpl.getLogger(SolutionViewMath.class);

  private Rect targetRect;
  private Rect puzzleViewRect;
  private boolean ghost;
  private LockscreenMathArrow solutionArrow;
  private PointF center;

  /**
   * Constructor.
   *
   * @param context the context.
   * @param attrs   the attributes.
   */
  public SolutionViewMath(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Reads the first attribute of the styleable as the ghost flag, then recycles the array once
    // it is no longer needed.
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SolutionViewMath);
    if (typedArray != null) {
      ghost = typedArray.getBoolean(0, false);
    }
    if (ghost) {
      setEnabled(false);
    }
    targetRect = new Rect();
    puzzleViewRect = new Rect();
    if (typedArray != null) {
      typedArray.recycle();
    }
  }

  /**
   * Returns one reused PointF, so callers share the same instance; the center is in the view's own
   * drawing coordinates, and computing it overwrites hitRect.
   */
  public PointF getCenter() {
    if (center == null) {
      center = new PointF();
    }
    getDrawingRect(hitRect);
    center.set(hitRect.exactCenterX(), hitRect.exactCenterY());
    return center;
  }

  public boolean isGhost() {
    return ghost;
  }

  /**
   * Move to start.
   */
  @Override
  public void moveToStart() {
    ((PuzzleViewMath) puzzleView).getTargetHitRect(targetRect);
    // Runs after targetRect has been refreshed from the puzzle view, which has to be a
    // PuzzleViewMath for the cast to succeed.
    super.moveToStart();
  }

  @Override
  public boolean onTouchEvent(MotionEvent me) {
    boolean consumed = true;

    // A cancel is rewritten as a release and dispatched again, so an interrupted drag goes through
    // the release path, including the solve check.
    if(me.getAction() == MotionEvent.ACTION_CANCEL) {
      me.setAction(MotionEvent.ACTION_UP);
      dispatchTouchEvent(me);
    }

    if (!isEnabled()) {
      consumed = false;
    } else {
      if (oldEvent == null)
        oldEvent = me;

      getHitRect(hitRect);
      if (puzzleView == null) {
        consumed = false;
      } else {
        ((PuzzleViewMath) puzzleView).getTargetHitRect(targetRect);
        // Computed before this event moves the view, so a release tests the position from the last
        // move.
        final boolean intersectTarget =
            MathUtils.intersect(hitRect.width() / 2, targetRect.width() / 2,
                hitRect.exactCenterX(), hitRect.exactCenterY(),
                targetRect.exactCenterX(), targetRect.exactCenterY());

        if (me.getAction() == MotionEvent.ACTION_DOWN) {
          puzzleView.onTouchedSolution();
          if (solutionArrow != null) {
            solutionArrow.setVisibility(VISIBLE);
            solutionArrow.startFading();
            if (onMoveListener != null) {
              onMoveListener.selectedTarget(true);
            }
          }
          bringToFront();
          status = START_DRAGGING;
          // Offsets on both axes keep the grab point under the finger during the drag.
          offsetX = me.getRawX() - currentX;
          offsetY = me.getRawY() - currentY;
          onPositionChanged(me.getAction());
        }
        if (me.getAction() == MotionEvent.ACTION_UP) {
          status = STOP_DRAGGING;

          if (onMoveListener != null) {
            onMoveListener.selectedTarget(false);
          }
          if (solutionArrow != null) {
            solutionArrow.setFading(false);
            solutionArrow.post(new Runnable() {
              @Override
              public void run() {
                solutionArrow.stopAnimation();
                solutionArrow.setVisibility(INVISIBLE);
              }
            });
          }
          setSelected(false);

          // The view returns to its start whether or not it solved.
          if (intersectTarget && onMoveListener != null) {
              onMoveListener.onSolve(this);
          }
          moveToStart();
          onPositionChanged(me.getAction());
        } else if (me.getAction() == MotionEvent.ACTION_MOVE && status == START_DRAGGING) {

          currentX = me.getRawX() - offsetX;
          currentY = me.getRawY() - offsetY;

          // Stops the view from being dragged above puzzleViewRect.top.
          currentY = currentY < puzzleViewRect.top ? puzzleViewRect.top : currentY;

          if (onMoveListener != null) {
            onMoveListener.selectedTarget(true);
          }
          move((int) (currentX), (int) (currentY));
          onPositionChanged(me.getAction());
          setSelected(true);
        }
      }
    }
    return consumed;
  }

  /**
   * Just ignore the request layout.
   */
  @Override
  public void requestLayout() {
    //IGNORE
  }

  public void setGhost(boolean ghost) {
    this.ghost = ghost;
  }

  public LockscreenMathArrow getSolutionArrow() {
    return solutionArrow;
  }

  public void setSolutionArrow(LockscreenMathArrow solutionArrow) {
    this.solutionArrow = solutionArrow;
  }

  @Override
  public void setVisibility(int visibility) {
    if (visibility != VISIBLE) {
      // Hiding the view also clears any animation on it.
      clearAnimation();
    }
    super.setVisibility(visibility);
  }

  @Override
  protected void doLayout(final int l, final int t, final int r, final int b) {
    // Unlike the slidable views, the size comes from the last measure.
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    super.layout((int) currentX, (int) currentY, (int) currentX + width, (int) currentY + height);
  }
}
