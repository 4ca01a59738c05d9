/*
 * Integer log-level codes rising by one, from NO_LOG at 0 up to VERBOSE at 5.
 */
package co.syvizo.m.application.log;

public class LogSystem {

    public static final int NO_LOG = 0;
    public static final int ERROR = 1;
    public static final int WARN = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int VERBOSE = 5;

}
