/*
 * Runs a repeating cursor pulse from elapsed time. Each run call stamps the start time on its
 * first call and updates the elapsed time. getGrowthValue then turns that elapsed time into a size
 * and an alpha. Example: maxAnimationTime 1000, min 10, max 100, maxAlpha 255 and 250 ms elapsed
 * give a fraction of 0.25, a size of 35 and an alpha of 191. Once the fraction reaches 1, the
 * cycle restarts. Call run before getGrowthValue, since run alone updates the elapsed time.
 */
package co.syvizo.view.unlock;

public class UnlockCursorAnimation implements Runnable {


  private double currentTickTime = 0;
  private int currentAlphaValue;
  private double cursorAnimStartTime = 0;
  private double timeValue = 0;
  private boolean started = false;

  private final UnlockAnimationValueHolder valuePackage;


  public UnlockCursorAnimation(UnlockAnimationValueHolder valuePackage) {
    this.valuePackage = valuePackage;
  }


  @Override
  public void run() {
    if (!started) {
      cursorAnimStartTime = System.currentTimeMillis();
      started = true;
    }

    currentTickTime = System.currentTimeMillis() - cursorAnimStartTime;

  }

  public float getGrowthValue() {
    timeValue = calcTimeValue();
    return calcGrowthValue();
  }

  private double calcTimeValue() {
    double value = currentTickTime / valuePackage.maxAnimationTime;
    // Clamps the fraction at 1 so an overdue tick still ends the cycle rather than overshooting.
    value = (value > 1) ? 1: value;

    return value;
  }

  private float calcGrowthValue() {
    float tmpCursorValue  = (float) timeValue * valuePackage.maxGrowthValue + valuePackage.minGrowthValue;
    currentAlphaValue = (int) (valuePackage.maxAlpha - (timeValue * valuePackage.maxAlpha));

    // animation cycle finished: restart from the minimum size
    if (timeValue >= 1) {
      currentTickTime = 0;
      cursorAnimStartTime = System.currentTimeMillis();
      currentAlphaValue = 0;
      tmpCursorValue = valuePackage.minGrowthValue;
    } else {

      // The minimum is added on top of the scaled maximum, so the size can exceed the maximum; at
      // a fraction of 0.95 with min 10 and max 100 it reaches 105 and is capped to 100.
      if (tmpCursorValue > valuePackage.maxGrowthValue) {
        tmpCursorValue = valuePackage.maxGrowthValue;
      }
    }

    return tmpCursorValue;
  }

  /**
   * Returns the alpha set by the most recent getGrowthValue call, not a fresh value.
   */
  public int getAlpha() {
    return currentAlphaValue;
  }

  public boolean isStarted() {
    return started;
  }

  /**
   * Leaves the last alpha in place; the next run call restarts timing from the current time.
   */
  public void reset() {
    currentTickTime = 0;
    cursorAnimStartTime = 0;
    timeValue = 0;
    started = false;
  }
}
