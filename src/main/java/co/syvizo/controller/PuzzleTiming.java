/*
 * Holds three wall-clock timestamps in milliseconds for a puzzle: when the game started, when it
 * was first touched and when it was reset. Each is 0 until set, and the setters store
 * System.currentTimeMillis().
 */
package co.syvizo.controller;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleTiming {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleTiming.class);

    private long startedGameTime = 0L;
    private long touchedTime = 0L;
    private long resetGameTime = 0L;

    public PuzzleTiming() {
    }

    public PuzzleTiming(long startedGameTime, long touchedTime, long resetGameTime) {
        this.startedGameTime = startedGameTime;
        this.touchedTime = touchedTime;
        this.resetGameTime = resetGameTime;
    }

    public long getStartedGameTime() {
        return startedGameTime;
    }

    public void setStartedGameTimeToNow() {
        this.startedGameTime = System.currentTimeMillis();
    }

    /**
     * Moves the start later by offset milliseconds, so any duration measured from it shrinks by
     * that amount; a negative offset lengthens it.
     */
    public void addOffsetToStartedGameTime(long offset) {
        this.startedGameTime += offset;
    }

    public long getTouchedTime() {
        return touchedTime;
    }

    public void setTouchedTimeToNow() {
        LOG.d("StartTouch");
        this.touchedTime = System.currentTimeMillis();
    }

    public long getResetGameTime() {
        return resetGameTime;
    }

    public void setResetGameTimeToNow() {
        this.resetGameTime = System.currentTimeMillis();
    }

}
