/*
 * Turns a current and an optional required learning speed into the numbers a speedometer gauge
 * draws: a scale base, the start and width of the goal band, and the hand angle. Instances come
 * only from noGoal or withGoal, which pass a style to the private constructor. The constructor
 * computes every value once, so the getters only read final fields. All angles follow one
 * logarithmic rule: 60 degrees plus 60 per factor of three over the scale base.
 */
package co.syvizo.m.learnometer.shoutbar.speedview.data;

import android.support.v4.util.Pair;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.learnometer.CurrentLearningSpeed;
import co.syvizo.m.learnometer.RequiredLearningSpeed;
import co.syvizo.m.learnometer.shoutbar.speedview.SpeedViewGaugeDrawer;
import co.syvizo.m.preferences.ProxyPreferences;

public class SpeedData {
    private static final LLog LOG = LLogImpl.getLogger(SpeedData.class, true);

    /**
     * Hand angles outside MIN_DEGREE..MAX_DEGREE, that is 2 to 178, are clamped to these ends in
     * getHandAngleInDegree.
     */
    private static final int MIN_DEGREE = 2;
    private static final int MAX_DEGREE = 178;

    /**
     * Angle at which the scale base itself sits, and the fallback for both band angles.
     */
    private static final int DEFAULT_DEGREE = 60;
    private static final int MIDDLE_POSITION_DEGREE = 90;

    private final double currentLearningSpeed;
    private final double requiredLearningSpeed;

    private final int scaleBase;
    private final int leftDegree;
    private final int middleDegree;
    private final SpeedViewGaugeDrawer.Style style;

    /**
     * Becomes false only when the constructor gets no current speed.
     */
    private boolean canShow = true;

    private SpeedData(SpeedViewGaugeDrawer.Style style, CurrentLearningSpeed calcCurrentLearningSpeed,
                      RequiredLearningSpeed requiredLearningSpeed) {

        this.style = style;

        // A null current speed is reported and replaced by fixed fallbacks in the else branch
        // instead of throwing.
        if (calcCurrentLearningSpeed != null) {
            this.currentLearningSpeed = calcCurrentLearningSpeed.getValue();

            if (requiredLearningSpeed != null) {
                this.requiredLearningSpeed = requiredLearningSpeed.getValue();
            } else {
                this.requiredLearningSpeed = 0;
            }

            switch (style) {
                case NO_GOAL:
                    // Without a goal the base comes from half the current speed, so the hand sits
                    // above the base mark; e.g. current 20 gives base 10 and a hand at
                    // round(97.85), 98 degrees.
                    this.scaleBase = getScaleBaseValue(calcCurrentLearningSpeed.getValue() / 2);
                    this.leftDegree = DEFAULT_DEGREE;
                    this.middleDegree = DEFAULT_DEGREE;
                    break;
                case WITH_GOAL:
                    // With a goal the band runs from the required speed to twice it; e.g. required
                    // 40 gives base 40, leftDegree 60 and middleDegree 98 minus 60, so 38.
                    this.scaleBase = getScaleBaseValue(this.requiredLearningSpeed);

                    leftDegree = getRoundedAngleInDegree(this.requiredLearningSpeed, scaleBase);
                    middleDegree = getRoundedAngleInDegree(this.requiredLearningSpeed * 2, scaleBase) - leftDegree;
                    break;
                default:
                    this.scaleBase = 1;
                    this.leftDegree = DEFAULT_DEGREE;
                    this.middleDegree = DEFAULT_DEGREE;
                    break;
            }


            LOG.i("Created data: " + this);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("currentLearningSpeed should be never NULL"));
            this.currentLearningSpeed = 5;
            this.canShow = false;
            this.requiredLearningSpeed = 0;
            this.scaleBase = 1;
            this.leftDegree = DEFAULT_DEGREE;
            this.middleDegree = DEFAULT_DEGREE;
        }
    }

    /**
     * Keeps the leading digit times its power of ten, with values below 1 mapped to 1; e.g. 37
     * gives power 1, digit 3, base 30. Only single-digit results 5 to 9 collapse to 5, so 7.3
     * gives 5 while 70 stays 70.
     */
    private static int getScaleBaseValue(double value) {
        if (value < 1) {
            return 1;
        }

        int power = (int) Math.log10(value);
        int base = Math.max(1, (int) (value / Math.pow(10, power)));

        base = (int) (Math.pow(10, power) * base);

        return (base >= 5 && base < 10) ? 5 : base;
    }

    /**
     * Computes 60 + 60 * log3(value / base), rounded: value equal to base gives 60, three times
     * base gives 120, and base / 3 gives 0.
     */
    private static int getRoundedAngleInDegree(double value, double base) {
        return Long.valueOf(Math.round((Math.log(value / base) * 60 / Math.log(3)) + DEFAULT_DEGREE)).intValue();
    }

    public static SpeedData noGoal(CurrentLearningSpeed calcCurrentLearningSpeed, RequiredLearningSpeed requiredLearningSpeed) {
        return new SpeedData(SpeedViewGaugeDrawer.Style.NO_GOAL, calcCurrentLearningSpeed, requiredLearningSpeed);
    }

    public static SpeedData withGoal(CurrentLearningSpeed calcCurrentLearningSpeed, RequiredLearningSpeed requiredLearningSpeed) {
        return new SpeedData(SpeedViewGaugeDrawer.Style.WITH_GOAL, calcCurrentLearningSpeed, requiredLearningSpeed);
    }

    public int getHandAngleInDegree() {

        if (ProxyPreferences.getAppLifetimeDays() == 0) {
            // First day of use, use middle position
            return MIDDLE_POSITION_DEGREE;
        }

        int handAngle = getRoundedAngleInDegree(currentLearningSpeed, scaleBase);

        // Out-of-range angles are pinned to an end, including a speed of 0, whose logarithm is
        // infinite. The end depends on the comparison with the scale base, not on the angle
        // itself.
        if (handAngle < MIN_DEGREE || handAngle > MAX_DEGREE) {
            if (currentLearningSpeed < scaleBase) {
                handAngle = MIN_DEGREE;
            } else {
                handAngle = MAX_DEGREE;
            }

        }
        return handAngle;
    }

    public int getLeftDegree() {
        return leftDegree;
    }

    public int getMiddleDegree() {
        return middleDegree;
    }

    /**
     * These labels sit at the 60 and 120 degree marks, since getRoundedAngleInDegree maps
     * scaleBase and three times scaleBase there.
     */
    public Pair<String, String> getLabelNumbers() {
        return Pair.create(String.valueOf(scaleBase), String.valueOf(scaleBase * 3));
    }

    public SpeedViewGaugeDrawer.Style getStyle() {
        return style;
    }

    @Override
    public String toString() {
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.first("SpeedOMeterData");
        uybStringBuilder.append("scaleBase", scaleBase);
        uybStringBuilder.append("currentLearningSpeed", currentLearningSpeed);
        uybStringBuilder.append("requiredLearningSpeed", requiredLearningSpeed);
        uybStringBuilder.append("leftDegree", leftDegree);
        uybStringBuilder.append("middleDegree", middleDegree);
        uybStringBuilder.append("style", style);
        uybStringBuilder.append("canShow", canShow);
        return uybStringBuilder.toString();
    }
}
