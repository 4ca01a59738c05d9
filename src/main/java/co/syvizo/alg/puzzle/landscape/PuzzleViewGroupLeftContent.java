/*
 * Sizes a FrameLayout used as left-hand content in landscape: at construction it takes a
 * percentage of the window width from a resource, and on every measure pass it routes the width
 * spec through MaxWidth before the usual FrameLayout measuring.
 */
package co.syvizo.alg.puzzle.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.alg.view.MaxWidth;

public class PuzzleViewGroupLeftContent extends FrameLayout
{
  private MaxWidth maxWidth;

  public PuzzleViewGroupLeftContent(Context context)
  {
    super(context);
    init();
  }

  private void init()
  {
    int widthWeights = getResources().getInteger(R.integer.land_left_screen_weight);
    // The weight is a percentage and is divided as a float so it does not truncate to zero; with a
    // 1080 px window and a weight of 40, widthPx is 432.
    int widthPx = (int) (PixelUtils.getWindowWidth(this.getContext()) * (widthWeights / 100f));
    this.maxWidth = new MaxWidth(widthPx);
  }

  public PuzzleViewGroupLeftContent(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public PuzzleViewGroupLeftContent(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
  }
}
