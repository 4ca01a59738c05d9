/*
 * Monitor whose every method does nothing; DbPerformanceMonitor uses it until init installs
 * MonitorDevImpl, so reported timings are dropped and no report or log is produced.
 */
package co.syvizo.database.misc;

public class MonitorNullImpl implements Monitor {

    @Override
    public void add(PerformanceEntry performanceEntry) {

    }

    @Override
    public void log() {

    }

    @Override
    public void enableExceptionAboveThreshold(long thresholdMs) {

    }

    @Override
    public void setExceptionLimit(long defaultExceptionLimit) {

    }

    @Override
    public void evaluate() {

    }

    @Override
    public void disableLogging() {

    }


}
