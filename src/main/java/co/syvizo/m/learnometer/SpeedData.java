package co.syvizo.m.learnometer;

import android.support.v4.util.Pair;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Maps speeds onto a gauge as 60 + 60*log3(value/scaleBase), so scaleBase sits at 60 degrees and
 * 3*scaleBase at 120 degrees.
 */
public class SpeedData
{

    private static final int MIDDLE_POSITION_DEGREE = 90;
    private static final int MIN_DEGREE = 2;
    private static final int MAX_DEGREE = 178;

    /**
     * Default straightforward position
     */
    private static final int DEFAULT_DEGREE = 60;

    private static final LLog LOG = LLogImpl.getLogger(SpeedData.class, true);

    private final double currentLearningSpeed;
    private final double requiredLearningSpeed;

    private final SpeedView.Style style;

    private final int scaleBase;
    private final int leftDegree;
    private final int middleDegree;

    private boolean canShow;


    public SpeedData(SpeedView.Style style, CurrentLearningSpeed currentLearningSpeed, RequiredLearningSpeed requiredLearningSpeed)
    {

        canShow = true;
        this.style = style;

        if(currentLearningSpeed != null)
        {
            this.currentLearningSpeed = currentLearningSpeed.getValue();
            if(requiredLearningSpeed != null)
            {
                this.requiredLearningSpeed = requiredLearningSpeed.getValue();
            }
            else
            {
                this.requiredLearningSpeed = 0.0;
            }

            switch (style)
            {
                case WITH_GOAL:
                    // Example: required speed 12 gives scaleBase 10, leftDegree
                    // round(60*log3(1.2)+60)=70, and middleDegree 108-70=38.
                    this.scaleBase = getScaleBaseValue(this.requiredLearningSpeed);

                    // Left position have the digit positioned next to MIN_DEGREE
                    this.leftDegree = getRoundedAngleInDegree(this.requiredLearningSpeed, scaleBase);

                    // Adjust the middle in the middle of the scale
                    this.middleDegree = getRoundedAngleInDegree(this.requiredLearningSpeed * 2, scaleBase) - this.leftDegree;
                    break;
                case NO_GOAL:
                    // Example: current speed 20 gives scaleBase 10, which puts the hand at about
                    // 98 degrees.
                    this.scaleBase = getScaleBaseValue(currentLearningSpeed.getValue() / 2);
                    // For no goal case we do not need it really, because the distance between MIN and MAX will be same
                    this.leftDegree = DEFAULT_DEGREE;
                    this.middleDegree = DEFAULT_DEGREE;
                    break;
                default:
                    // Other styles use the default scale
                    this.scaleBase = 1;
                    this.leftDegree = DEFAULT_DEGREE;
                    this.middleDegree = DEFAULT_DEGREE;
                    break;
            }

            LOG.i("Created data: " + this);
        }
        else
        {
            // Reported rather than thrown. canShow false marks the fields set below as
            // placeholders.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("currentLearningSpeed should be never NULL"));
            this.currentLearningSpeed = 5;
            canShow = false;
            this.requiredLearningSpeed = 0.0;
            this.scaleBase = 1;
            this.leftDegree = DEFAULT_DEGREE;
            this.middleDegree = DEFAULT_DEGREE;
        }
    }

    private static int getScaleBaseValue(double learningSpeed) {
        int scaleBaseValue = 1; // zero in power to be sure "1" is a minimum;

        // Values below 1, including zero and negatives, keep scale 1. NaN passes this test but
        // also ends at 1.
        if (!(learningSpeed < 1)) {

            // log10 returns the POWER to which 10 must be raised to get value, e.g. getting 2 from 100
            int n = (int) Math.log10(learningSpeed);

            // leading digit of the value
            int d = Math.max(1,(int) (learningSpeed / Math.pow(10, n)));

            // All values can be represented like <1..9?> * 10^n
            scaleBaseValue = (int) (d * Math.pow(10, n));

            // Keeps the leading digit times a power of ten, e.g. 347 gives 300 and 7.2 gives 7,
            // which becomes 5 here.
            if(scaleBaseValue >= 5 && scaleBaseValue < 10)
            {
                scaleBaseValue = 5;
            }
        }
        return scaleBaseValue;
    }

    public int getLeftDegree()
    {
        return leftDegree;
    }

    public int getMiddleDegree()
    {
        return middleDegree;
    }

    public SpeedView.Style getStyle()
    {
        return style;
    }

    public Pair<String, String> getLabelNumbers()
    {
        // These labels are the values drawn at 60 and 120 degrees.
        Pair<String, String> labels = Pair.create(String.valueOf(scaleBase), String.valueOf(scaleBase * 3));
        return labels;
    }

    public int getHandAngleInDegree()
    {
        int angle;
        // On app lifetime day 0 the hand stays centred, whatever the speed.
        if(ProxyPreferences.getAppLifetimeDays() == 0)
        {
            angle = MIDDLE_POSITION_DEGREE;
        }
        else
        {
            angle = getRoundedAngleInDegree(currentLearningSpeed, scaleBase);
            if (angle < MIN_DEGREE || angle > MAX_DEGREE)
            {
                // Out-of-range angles are pinned to one end. A speed of 0 rounds log(0) to
                // Long.MIN_VALUE, which truncates to 0 and lands here, so it pins to MIN.
                angle = currentLearningSpeed < scaleBase ? MIN_DEGREE : MAX_DEGREE;

            }
        }

        return angle;
    }

    private static int getRoundedAngleInDegree(double value, double scaleBaseValue)
    {
        // Math.round returns 0 for NaN, and intValue keeps only the low 32 bits of the rounded
        // value.
        return Long.valueOf(Math.round(DEFAULT_DEGREE * Math.log(value / scaleBaseValue) / Math.log(3) + DEFAULT_DEGREE)).intValue();
    }

    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("SpeedOMeterData");

        sb.append("scaleBase", scaleBase);
        sb.append("currentLearningSpeed", currentLearningSpeed);
        sb.append("requiredLearningSpeed", requiredLearningSpeed);

        sb.append("leftDegree", leftDegree);
        sb.append("middleDegree", middleDegree);

        sb.append("style", style);

        sb.append("canShow", canShow);

        return sb.toString();
    }
}
