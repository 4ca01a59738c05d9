package co.syvizo.m.learnometer.data;

import android.support.v4.util.Pair;

import co.syvizo.m.learnometer.SpeedView;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;

/**
 * Angles lie on a half circle with a base-3 log scale. scaleBase sits at 60°, 3×scaleBase at 120°,
 * 9×scaleBase at 180°, and scaleBase/3 at 0°.
 */
public class LearningSpeedOMeterData {

    private static final int MAX_DEGREE = 178;              // Give a little bit space to outline
    private static final int DEFAULT_DEGREE = 60;           // Default degree to create a triangle shape
    private static final int MIN_DEGREE = 2;                // Give a little bit space to outline
    private static final int MIDDLE_POSITION_DEGREE = 90;   // 90 Degrees are the middle of a half round

    private final int leftDegree;
    private final int middleDegree;
    private final SpeedView.Style style;
    /**
     * Smallest rounded value of the scale, used for the left label
     */
    private final int scaleBase;

    private final double currentLearningSpeed;
    private final double necessaryLearningSpeed;

    private LearningSpeedOMeterData(int leftDegree, int middleDegree, SpeedView.Style style, int scaleBase,
                                    double currentLearningSpeed, double necessaryLearningSpeed) {
        this.leftDegree = leftDegree;
        this.middleDegree = middleDegree;
        this.style = style;
        this.scaleBase = scaleBase;
        this.currentLearningSpeed = currentLearningSpeed;
        this.necessaryLearningSpeed = necessaryLearningSpeed;
    }

    public static LearningSpeedOMeterData createWithGoal(double currentLearningSpeed, double necessaryLearningSpeed) throws SQLException {
        int scaleBaseValue = getScaleBaseValue(necessaryLearningSpeed);

        int left = getRoundedAngleInDegree(necessaryLearningSpeed, scaleBaseValue);  // Position for minimal necessary learning speed
        // middle is the width of the band from necessary to 2× necessary speed, not an absolute
        // angle. With necessary speed 10: base 10, left 60, 2× speed gives 98, so middle is 38.
        int middle = getRoundedAngleInDegree(necessaryLearningSpeed * 2, scaleBaseValue) - left;            // position for (2x) necessary learning speed

        return new LearningSpeedOMeterData(left, middle, SpeedView.Style.WITH_GOAL, scaleBaseValue,
                currentLearningSpeed, necessaryLearningSpeed);
    }

    public static LearningSpeedOMeterData createWithoutGoal(double currentLearningSpeed) throws SQLException {
        // Basing the scale on half the current speed places the current speed right of the base
        // mark. For example, speed 40 gives base 20 and a hand at 98°.
        int scaleBaseValue = getScaleBaseValue(currentLearningSpeed / 2.d);

        return new LearningSpeedOMeterData(DEFAULT_DEGREE, DEFAULT_DEGREE, SpeedView.Style.NO_GOAL, scaleBaseValue,
                currentLearningSpeed, -1);
    }

    /**
     * Takes the leading digit times its power of ten, and turns a single digit of 5 to 9 into 5.
     * Examples: 0.7 gives 1, 7 gives 5, 37 gives 30, 250 gives 200, 70 stays 70.
     */
    private static int getScaleBaseValue(double learningSpeed) {
        if (learningSpeed < 1) {
            return 1;
        }
        // learningSpeed is at least 1 here, so n is never negative.
        int n = (int) Math.log10(learningSpeed);  // Tens exponent
        int d = Math.max(1, (int) (learningSpeed / Math.pow(10, n)));    // Tens decimal;

        int scaleBaseValue = (int) (d * Math.pow(10, n));  // Make smallest number out of it for legend
        if (scaleBaseValue >= 5 && scaleBaseValue < 10) {
            scaleBaseValue = 5;
        }

        return scaleBaseValue;
    }

    public int getLeftDegree() {
        return leftDegree;
    }

    public int getMiddleDegree() {
        return middleDegree;
    }

    public SpeedView.Style getStyle() {
        return style;
    }

    public Pair<String,String> getLabelNumbers() {
        // Two values for left and right label
        Pair<String, String> labels = Pair.create(String.valueOf(scaleBase), String.valueOf(scaleBase * 3));
        return labels;
    }

    public int getHandAngleInDegree() {
        if (ProxyPreferences.getAppLifetimeDays() == 0) {
            return MIDDLE_POSITION_DEGREE;
        }

        int angle = getRoundedAngleInDegree(currentLearningSpeed, scaleBase);
        // Out-of-range angles are pinned to an edge. The side is chosen by the angle itself.
        if (angle < MIN_DEGREE || angle > MAX_DEGREE) {
            // Learning speed below the lower end of the scale
            if (angle < MIN_DEGREE) {
                angle = MIN_DEGREE;
            } else {
                angle = MAX_DEGREE;
            }
        }
        return angle;
    }

    /**
     * Get the rounded exact value for speed-o-meter
     */
    private static int getRoundedAngleInDegree(double value, double scaleBaseValue) {
        // A value of zero gives log of negative infinity. Math.round then yields Long.MIN_VALUE,
        // whose intValue is 0, so the hand is clamped afterwards.
        double logResult = Math.log(value / scaleBaseValue);

        double v = DEFAULT_DEGREE + logResult * DEFAULT_DEGREE / Math.log(3);
        Long aLong = Math.round(v);
        return aLong.intValue();
    }
}
