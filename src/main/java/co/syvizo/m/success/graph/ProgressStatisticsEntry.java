/*
 * Holds one solved round's values for the math progress chart: its raw duration and end level, the
 * moving averages of both up to that round, and the target duration in force then. All fields are
 * plain mutable floats filled by setters and default to 0.
 */
package co.syvizo.m.success.graph;

public class ProgressStatisticsEntry
{
    /**
     * Moving averages; the chart plots these and the target, not the raw values.
     */
    private float smoothedDuration;
    private float targetDuration;

    private float smoothedEndLevel;

    /**
     * As MathStatisticsDataCreator produces them, a duration above 2.5 times the target arrives
     * already replaced by the target.
     */
    private float duration;
    private float endLevel;

    public float getDuration()
    {
        return duration;
    }

    public float getEndLevel()
    {
        return endLevel;
    }

    public float getSmoothedDuration()
    {
        return smoothedDuration;
    }

    public float getSmoothedEndLevel()
    {
        return smoothedEndLevel;
    }

    public float getTargetDuration()
    {
        return targetDuration;
    }

    public void setDuration(float duration)
    {
        this.duration = duration;
    }

    public void setEndLevel(float endLevel)
    {
        this.endLevel = endLevel;
    }

    public void setSmoothedDuration(float smoothedDuration)
    {
        this.smoothedDuration = smoothedDuration;
    }

    public void setSmoothedEndLevel(float smoothedEndLevel)
    {
        this.smoothedEndLevel = smoothedEndLevel;
    }

    public void setTargetDuration(float targetDuration)
    {
        this.targetDuration = targetDuration;
    }

    /**
     * Multi-line form with one field per line, for logging.
     */
    @Override
    public String toString()
    {
        return "Entry{" +
                "\n  smoothedDuration\t\t= " + smoothedDuration +
                "\n  targetDuration\t\t= " + targetDuration +
                "\n  smoothedEndLevel\t\t= " + smoothedEndLevel +
                "\n  duration\t\t= " + duration +
                "\n  endLevel\t\t= " + endLevel +
                '}';
    }
}
