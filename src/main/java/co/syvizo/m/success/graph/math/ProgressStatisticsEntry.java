/*
 * Mutable holder for one progress point: smoothed and raw solve time, smoothed and raw difficulty,
 * and the target time. MathProgressStatistics fills all five from one column of its source array.
 * MathGraphDrawer plots the smoothed duration, smoothed end level and target duration.
 */
package co.syvizo.m.success.graph.math;

public class ProgressStatisticsEntry {

    /**
     * smoothed solve time
     */
    private float smoothedDuration;
    /**
     * target time towards you should aim
     */
    private float targetDuration;
    /**
     * Smoothed difficulty
     */
    private float smoothedEndLevel;
    /**
     * Raw solve time
     */
    private float duration;
    /**
     * Raw difficulty
     */
    private float endLevel;

    public float getSmoothedDuration() {
        return smoothedDuration;
    }

    public void setSmoothedDuration(float smoothedDuration) {
        this.smoothedDuration = smoothedDuration;
    }

    public float getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(float targetDuration) {
        this.targetDuration = targetDuration;
    }

    public float getSmoothedEndLevel() {
        return smoothedEndLevel;
    }

    public void setSmoothedEndLevel(float smoothedEndLevel) {
        this.smoothedEndLevel = smoothedEndLevel;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getEndLevel() {
        return endLevel;
    }

    public void setEndLevel(float endLevel) {
        this.endLevel = endLevel;
    }

    /**
     * Prints each field on its own tab-separated line inside Entry{...}.
     */
    @Override
    public String toString() {
        return "Entry{" +
                "\n  smoothedDuration\t\t= " + smoothedDuration +
                "\n  targetDuration\t\t= " + targetDuration +
                "\n  smoothedEndLevel\t\t= " + smoothedEndLevel +
                "\n  duration\t\t= " + duration +
                "\n  endLevel\t\t= " + endLevel +
                '}';
    }
}
