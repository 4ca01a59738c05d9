package co.syvizo.view.solutionviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import co.syvizo.m.ui.RefitTextView;
import co.syvizo.view.puzzleview.PuzzleView;

/**
 * Solution can be dragged by the user
 *
 * if it intersects with a dragtarget it is "solved"
 */
public abstract class SolutionView extends RefitTextView {

  /**
   * Values held in status.
   */
  public static final int START_DRAGGING = 0;
  /** The stop dragging. */
  public static final int STOP_DRAGGING = 1;
  /** The last current x. */
  protected float currentX;

  /** The last current y. */
  protected float currentY;

  /** The start x. */
  protected float startX;

  /** The start y. */
  protected float startY;

  /** Current status of the solution */
  protected int status;
  /**
   * The finger's distance from the view's top-left at down, so dragging doesn't snap the view to
   * the finger.
   */
  protected float offsetX;
  protected float offsetY;

  /** Callback interface to notify changes of solutions. */
  protected OnMoveListener onMoveListener;

  /** Puzzleview this solution is dragged in. */
  protected PuzzleView puzzleView;

  /** The hit rect. */
  protected Rect hitRect = new Rect();

  /** Indicator if the start position was set. */
  protected boolean startSet;

  protected MotionEvent oldEvent;

  protected int solutionIndex;

  /**
   * Constructor.
   * @param context
   *            the context.
   * @param attrs
   *            the attributes.
   */
  public SolutionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Get the hit rect of this solution.
    post(new Runnable() {
      public void run() {
        // Deferred via post, so hitRect stays empty until this queued runnable runs.
        getHitRect(hitRect);
      }
    });
  }

  /**
   * Moved before being shown, so the view never appears at its old position.
   */
  public void postMoveToStartSetVisible() {
    post(new Runnable() {
      @Override
      public void run() {
        moveToStart();
        setVisibility(VISIBLE);
        bringToFront();
      }
    });
  }

  public void move(int x, int y ) {
    currentX = x;
    currentY = y;
    // The arguments are unused; implementations place the view from currentX/currentY.
    doLayout(0, 0, 0, 0);
  }

  protected abstract void doLayout(int left, int top, int right, int bottom);

  /**
   * Also resets the current position to the start.
   */
  public void setStartPosition(float x, float y) {
    startX = x;
    startY = y;
    currentX = startX;
    currentY = startY;
  }

  public float getCurrentX() {
    return currentX;
  }

  public float getCurrentY() {
    return currentY;
  }

  public Rect getHitRect() {
    getHitRect(hitRect);
    return hitRect;
  }

  public void setSolutionIndex(int solutionIndex) {
    this.solutionIndex = solutionIndex;
  }

  public int getSolutionIndex() {
    return solutionIndex;
  }

  /**
   * Sets the on move listener.
   * 
   * @param onMoveListener
   *            the onMoveListener to set
   */
  public void setOnMoveListener(OnMoveListener onMoveListener) {
    this.onMoveListener = onMoveListener;
  }

  /**
   * Sets the puzzle view.
   * 
   * @param puzzleView
   *            the puzzleView to set.
   */
  public void setPuzzleView(PuzzleView puzzleView) {
    this.puzzleView = puzzleView;
  }

  /**
   * On position changed.
   */
  protected void onPositionChanged(int motionAction) {
    if (onMoveListener != null) {
      // Reports the view's center: currentX 40 and width 100 give x = 90.
      onMoveListener.changedPosition(currentX + getWidth() / 2f, currentY
          + getHeight() / 2f, motionAction, getSolutionIndex());
    }
  }

  /**
   * Move to start.
   */
  public void moveToStart() {
    move((int) startX, (int) startY);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
    // Margins are set too, so a later layout pass by the parent keeps the start position. This
    // requires RelativeLayout.LayoutParams; otherwise the cast throws.
    lp.setMargins((int)startX, (int)startY, 0, 0);
    this.setLayoutParams(lp);
  }

  public float getStartX() {
    return startX;
  }

  public float getStartY() {
    return startY;
  }

  /**
   * Interface definition for a callback to be invoked when a click event is
   * performed on a solution.
   */
  public interface OnMoveListener {
    /**
     * On solve activated.
     * 
     * @param solutionView
     *            the solutionview activated.
     */
    void onSolve(SolutionView solutionView);

    /**
     * Changed position.
     * 
     * @param x
     *            the x coord
     * @param y
     *            the y coord
     * @param motionAction
     *            the motion action
     * @param solutionIndex
     *            the index of the solution
     */
    void changedPosition(float x, float y, int motionAction, int solutionIndex);

    /**
     * Selected target.
     * 
     * @param selected
     *            if target is selected
     */
    void selectedTarget(boolean selected);
  }
}
