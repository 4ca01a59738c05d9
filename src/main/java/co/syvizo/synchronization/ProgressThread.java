/*
 * A thread that declares how many progress units it will report, and forwards each unit to a
 * shared ProgressCollector when one is set. Subclasses call super.run() first, which marks the
 * thread as started. interrupt() clears that mark and logs a warning.
 */
package co.syvizo.synchronization;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public abstract class ProgressThread extends Thread {

    private final static LLog LOG = LLogImpl.getLogger(ProgressThread.class);

    /**
     * Set by each subclass in its constructor; the controller adds these up to size the shared
     * collector before any step starts.
     */
    private int maxProgress = 0;

    private boolean started;

    private ProgressCollector progressCollector;

    public ProgressThread() {
        // setDefaultUncaughtExceptionHandler is static on Thread, so each construction installs
        // the handler for every thread in the process, not only this one.
        this.setDefaultUncaughtExceptionHandler(ExceptionHandler.getInstance());
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgressCollector(ProgressCollector progressCollector) {
        this.progressCollector = progressCollector;
    }

    public void incrementProgress() {
        // The collector is attached only when the controller was given a progress listener;
        // otherwise increments are dropped.
        if (progressCollector != null) {
            this.progressCollector.update();
        }
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void run() {
        super.run();
        this.started = true;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        this.started = false;

        LOG.w(ProgressThread.this.getClass().getName() + " - INTERRUPTED!");
    }
}
