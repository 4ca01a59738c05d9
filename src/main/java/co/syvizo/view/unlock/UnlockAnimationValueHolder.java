/*
 * Bundles the timing, size range and peak alpha that drive one cursor growth-and-fade cycle.
 */
package co.syvizo.view.unlock;

public class UnlockAnimationValueHolder {

    double maxAnimationTime;
    float minGrowthValue;
    float maxGrowthValue;
    int maxAlpha;


  /**
   * Takes the maximum growth before the minimum, the reverse of the field order.
   */
  public UnlockAnimationValueHolder(double maxAnimationTime, float maxGrowthValue, float minGrowthValue, int maxAlpha)
  {
    this.maxAnimationTime = maxAnimationTime;
    this.maxGrowthValue = maxGrowthValue;
    this.minGrowthValue = minGrowthValue;
    this.maxAlpha = maxAlpha;

  }





}
