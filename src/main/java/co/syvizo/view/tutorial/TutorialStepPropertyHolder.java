/*
 * Describes one tutorial bubble: the target view id, the string resource id for its text, where
 * the bubble sits and a position offset. In the step table, offsets range from -0.75 to 0.2.
 */
package co.syvizo.view.tutorial;

import co.syvizo.view.overlay.bubbles.BubblePosition;

public class TutorialStepPropertyHolder {

  private int viewId;
  private int textId;
  private BubblePosition bubblePosition;
  private float positionOffsetPercent;



  /**
   * Package-private, so holders are created only inside this package, as in the step table.
   */
  TutorialStepPropertyHolder(final int viewId, final int textId, final BubblePosition bubblePosition, float positionOffset) {
    this.viewId = viewId;
    this.textId = textId;
    this.bubblePosition = bubblePosition;
    this.positionOffsetPercent = positionOffset;
  }

  public BubblePosition getBubblePosition() {
    return bubblePosition;
  }

  public int getTextId() {
    return textId;
  }

  public int getViewId() {
    return viewId;
  }

  public float getPositionOffsetPercent() {
    return positionOffsetPercent;
  }

  /**
   * Changes this instance in place, and because the step enum shares its holders, the change
   * affects that step everywhere.
   */
  public void setBubblePosition(BubblePosition bubblePosition) {

    this.bubblePosition = bubblePosition;
  }


  public void setPositionOffsetPercent(float positionOffsetPercent) {
    this.positionOffsetPercent = positionOffsetPercent;
  }
}
