/*
 * Static maths helpers for random chances, angles and distances, circle overlap, a Fibonacci
 * number and beta-distribution samples. All random booleans share one Random instance.
 */
package co.syvizo.m.math;

import org.apache.commons.math3.distribution.BetaDistribution;

import java.util.Random;

public final class MathUtils {

  /**
   * Multiplies a radian value into degrees; it is 360 / 2π, about 57.2958.
   */
  public final static float radiansToDegrees = 360 / (2 * (float) Math.PI);

  private static final Random RANDOM = new Random();

  private MathUtils() {}

  /**
   * True with the given chance in percent: 0 never, 100 always.
   */
  public static boolean randomTrue(int percent) {
    // nextInt(100) yields 0 to 99, so percent 30 is true for 30 of the 100 values; percent 0 or
    // less is never true and 100 or more is always true.
    return RANDOM.nextInt(100) < percent;
  }

  /**
   * True or false with even chance.
   */
  public static boolean randomTrue() {
    return RANDOM.nextBoolean();
  }

  public static float angle(float x, float y) {
    // atan2 gives -180 to 180 degrees, and negative results are shifted into 0 to 360; for example
    // (0, -1) gives -90 and then 270.
    float angle = (float) Math.atan2(y, x) * radiansToDegrees;

    if(angle < 0) {
      angle += 360;
    }

    return angle;
  }

  public static float distance(float x1, float y1, float x2, float y2) {
    float distance = (float)Math.abs(Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2)));
    return distance;
  }

  public static boolean intersect(float r1, float r2, float xr1, float yr1, float xr2, float yr2) {
    float distance = distance(xr1,yr1,xr2,yr2);
    // The circles overlap only when the centre distance is strictly below the sum of the radii, so
    // circles that just touch return false.
    return distance < (r1+r2);
  }

  public static int fibonacci(int n) {
    int result = 0, last = 1, lastLast = 0;

    // Counts from F(1)=0 and F(2)=1, so n 0 or below gives 0; for n=5 the loop runs for i=3..5,
    // last goes 1, 2, 3, and the result is 3.
    if(n > 0 && n != 1) {
      if(n == 2) {
        result = 1;
      } else {
        for (int i = 3; i <= n; i++) {
          int oldLast = last;
          last = last + lastLast;
          lastLast = oldLast;
        }
        result = last;
      }
    }

    return result;
  }

  public static double getValueFromBetaDistribution(double alpha, double beta) {
    // A new distribution is built on each call; Commons Math throws if alpha or beta is not
    // strictly positive, and samples lie between 0 and 1.
    BetaDistribution betaDistribution = new BetaDistribution(alpha, beta);
    return betaDistribution.sample();
  }
}
