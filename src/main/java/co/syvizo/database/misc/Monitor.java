/*
 * Contract for collecting query timings, implemented as a no-op and as a development monitor;
 * DbPerformanceMonitor forwards its calls to one of them.
 */
package co.syvizo.database.misc;

public interface Monitor {

    public void add(PerformanceEntry performanceEntry);
    public void log();

    public void enableExceptionAboveThreshold(long thresholdMs);

    public void setExceptionLimit(long defaultExceptionLimit);


    public void evaluate();

    void disableLogging();
}
