/*
 * Declares the calls every logger implements; two default helpers log a method name with its
 * arguments through v(String, Object).
 */
package co.syvizo.m.application.log.loggers;

public interface LLog {
    void i(String message);
    void i(String message, Object value);

    void w(String message);
    void warn_develop(String message);

    void e(String message);

    void d(String message);
    void d(String message, Object value);

    void v(String message);
    void v(String message, Object value);

    default void fCall(String methodName, Object... args) {
        v(methodName, java.util.Arrays.asList(args));
    }

    /**
     * Appends " >> " and the result to the name and wraps args in a list, so fCallResult("sum", 5,
     * 2, 3) passes "sum >> 5" with [2, 3].
     */
    default void fCallResult(String methodName, Object returnVal, Object... args) {
        v(methodName + " >> " + returnVal, java.util.Arrays.asList(args));
    }
}
