/*
 * Base layout for tutorial screens. It puts a full-size DimmingCircleView behind its other
 * children, invisible until show fades it in. Subclasses register target views with
 * addCircleTarget and override the hooks. Every touch is consumed. On finger lift the raw screen
 * position is hit-tested against the circles and routed to onCircleViewTouched or
 * onDimmerCircleViewTouched.
 */
package co.syvizo.m.tutorial.misc.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class TutorialOverlay extends RelativeLayout {
  private static final LLog LOG = LLogImpl.getLogger(TutorialOverlay.class, true);

  private final DimmingCircleView overlayDimmingCircleView;


  public TutorialOverlay(Context context) {
    this(context, null);
  }

  public TutorialOverlay(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TutorialOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.overlayDimmingCircleView = new DimmingCircleView(getContext());
    // Index 0 places the dimmer under any other children, so explanation views stay drawn over it.
    addView(this.overlayDimmingCircleView, 0, new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));

    overlayDimmingCircleView.setAlpha(0f);

    LOG.v("ctor");
  }

  protected void addCircleTarget(View viewAbove, int finalCircleDiameter) {
    addCircleTarget(viewAbove, finalCircleDiameter, null);
  }

  protected void addCircleTarget(View viewAbove, int finalCircleDiameter, Point offset) {
    // The hook runs before the circle is queued and does not receive the offset.
    onAddCircleTarget(viewAbove, finalCircleDiameter);
    this.overlayDimmingCircleView.putCircleTarget(viewAbove, finalCircleDiameter, offset);
  }

  protected void onAddCircleTarget(View viewAbove, int finalCircleDiameter) {
    // Can be overwritten
  }

  protected void onCircleViewTouched(@Nullable View view) {
    // Can be overwritten to handle a view click at one of the commited views
  }

  protected void onDimmerCircleViewTouched() {
    // Can be overwritten to handle a click to close overlay
  }

  protected void dismissCircleView() {
    overlayDimmingCircleView.animate().alpha(1f).setDuration(400);
  }

  /**
   * Rough definition of clicks
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true below, including for ACTION_DOWN, keeps the following events such as
    // ACTION_UP coming to this view. It also stops touches from reaching views beneath the
    // overlay.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      boolean circleViewTouched = overlayDimmingCircleView.isACircleTouched((int) event.getRawX(), (int) event.getRawY());
      if (circleViewTouched) {
        onCircleViewTouched(overlayDimmingCircleView.getLastTouchedView());
      } else {
        onDimmerCircleViewTouched();
      }
    }

    return true;
  }

  public void show() {
    setVisibility(View.VISIBLE);
    overlayDimmingCircleView.animate().alpha(1f).setDuration(500).start();
  }
}
