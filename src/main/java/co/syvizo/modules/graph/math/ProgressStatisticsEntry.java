/*
 * A mutable holder for one progress data point: smoothed and raw duration, smoothed and raw end
 * level, and target duration. MathProgressStatistics fills it, and MathGraphDrawer reads only the
 * smoothed values and the target; any field never set stays 0.
 */
package co.syvizo.modules.graph.math;

public class ProgressStatisticsEntry {

    private float smoothedDuration;
    private float targetDuration;
    private float smoothedEndLevel;
    private float duration;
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

    @Override
    public String toString() {
        // Builds a multi-line, tab-separated dump of all five fields.
        return "Entry{" +
                "\n  smoothedDuration\t\t= " + smoothedDuration +
                "\n  targetDuration\t\t= " + targetDuration +
                "\n  smoothedEndLevel\t\t= " + smoothedEndLevel +
                "\n  duration\t\t= " + duration +
                "\n  endLevel\t\t= " + endLevel +
                '}';
    }
}
