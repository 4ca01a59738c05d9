/*
 * Keeps the current size and the white, anti-aliased, three-pixel stroke paint used to draw the
 * unlock cursor.
 */
package co.syvizo.view.unlock;

import android.graphics.Color;
import android.graphics.Paint;

public class UnlockCursor {

  private float size = 0;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public UnlockCursor() {
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3);
  }

  public void setSize (float size) {
    this.size = size;
  }

  /**
   * Replaces the paint object, so later setAlpha calls act on the new paint, not the default one.
   */
  public void setPaint(Paint paint) {
    this.paint = paint;
  }

  public float getSize() {
    return size;
  }

  public Paint getPaint() {
    return paint;
  }

  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  /**
   * Clears only the size; the paint and its alpha stay as they were.
   */
  public void reset() {
    this.size = 0;
  }
}
