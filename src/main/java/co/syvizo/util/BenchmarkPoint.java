package co.syvizo.util;

import java.util.concurrent.TimeUnit;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Simple Benchmark helper class to check execution time.
 * Just start the benchmark and end it.
 *
 * If no type of unit is given for the output, it will take milliseconds as default.
 * The output looks like:
 *      [Benchmark][Start] message
 *      [Benchmark][End]message[Execution time:...]
 *
 */
public class BenchmarkPoint {

    /**
     * Specifies the unit of time as output.
     */
    public static enum BP_TIME_FORMAT {
        IN_MSEC, IN_SEC, IN_MIN, IN_HOUR;
    }

    private static final String EXECUTION_TIME_INFO = "Execution time:";

    private static final String PRE_FIX_BENCHMARK       = "[Benchmark]";
    private static final String PRE_FIX_BENCHMARK_START = "[Start]";
    private static final String PRE_FIX_BENCHMARK_END   = "[End]";
    private static final String PRE_FIX_BENCHMARK_SAY   = "[Say]";
    private static final String NO_MESSAGE              = "[no message]";
    private static final String SQUARED_BRACKET_OPEN    = "[";
    private static final String SQUARED_BRACKET_CLOSE   = "]";

    private long startTime;
    private long endTime;
    private long executionTime;
    private String clazz;
    private String message;
    private StringBuilder out;
    private boolean isStarted;
    private LLog log;

    /**
     * callingClazz must not be null here, because getName is called before the String
     * constructor's null check.
     */
    public BenchmarkPoint(Class<?> callingClazz, String message) {
        this(callingClazz.getName(), message);
    }

    public BenchmarkPoint(String callingClazz, String message) {
        this.message = message;
        this.clazz = callingClazz;
        if (callingClazz != null) {
            log = LLogImpl.getLogger(BenchmarkPoint.class);
        } else {
            log = LLogImpl.getLogger(BenchmarkPoint.class);
        }
    }

    /**
     * Starts a benchmark point with a given class and message.
     * @return new instance of this builder, which is started by default.
     */
    public static BenchmarkPoint startBenchmarkPoint(Class<?> callingClazz, String message) {
        BenchmarkPoint benchmarkPoint = new BenchmarkPoint(callingClazz, message);
        benchmarkPoint.start();
        return benchmarkPoint;
    }

    public BenchmarkPoint(Class<?> callingClazz) {
        this(callingClazz, NO_MESSAGE);
    }

    /**
     * Start benchmark with default message.
     */
    public void start() {
        start(message);
    }

    /**
     * Only start the benchmark by setting the start time.
     */
    private void startBenchmark() {
        if (!isStarted) {
            setStartTime(System.currentTimeMillis());
            isStarted = !isStarted;
        } else {
            log.e(PRE_FIX_BENCHMARK + " Already started! Ignore this startcommand.");
        }
    }

    /**
     * Starts a benchmark and output.
     * @param message  A given message to clarify what is measured, the benchmark or the method or something else.
     */
    public void start(String message) {
        // The message passed here is only logged. The end line uses the stored message, not this
        // one.
        if (!isStarted) {
            startBenchmark();
            out = new StringBuilder();
            out.append(PRE_FIX_BENCHMARK).append(PRE_FIX_BENCHMARK_START).append(" ").append(message);

            log.i(out.toString());
        } else {
            log.e(PRE_FIX_BENCHMARK + " Already started! To set a message use, setMessage(str)");
        }
    }

    /**
     * Ends a stared benchmark.
     * This will set also the execution time into this point.
     * By default, it will take msec as unit time.
     */
    public void end() {
        end(BP_TIME_FORMAT.IN_MSEC);
    }

    /**
     * Ends a stared benchmark.
     * This will set also the execution time into this point.
     */
    public void end(BP_TIME_FORMAT timeformat) {
        // Calling end without start only logs an error and leaves executionTime unchanged.
        if (isStarted) {
            endTime = System.currentTimeMillis();
            executionTime = calculateCurrentExecuteTime();
            // Resets the started flag, so the same point can be started again.
            isStarted = !isStarted;
            outPut(timeformat);
        } else {
            log.e(PRE_FIX_BENCHMARK + " NO BENCHMARK WAS STARTED!");
        }
    }

    /**
     * Calculates the execution time of a started BenchmarkPoint
     * @return current time - starttime in msec
     */
    private long calculateCurrentExecuteTime() {
        return System.currentTimeMillis() - getStartTime();
    }

    /**
     * Ends a stared benchmark.
     * This will set the execution time into this point.
     * @param timeformat The unit of the time for output.
     * @param message A message to clarify the output.
     */
    public void end(BP_TIME_FORMAT timeformat, String message) {
        setMessage(message);
        end(timeformat);
    }

    /**
     * Same as end but also append a message
     */
    public void endAppendMessage(BP_TIME_FORMAT timeformat, String additionalMessage) {
        appendToMessage(additionalMessage);
        end(timeformat);
    }




    /**
     * Same as endAppendMessage(BP_TIME_FORMAT.IN_MSEC, additionalString)
     */
    public void endAppendMessage(String additionalString) {
        appendToMessage(additionalString);
        end();
    }

    /**
     * Use Milliseconds for output
     */
    public void end(String message) {
        end(BP_TIME_FORMAT.IN_MSEC, message);
    }

    private void outPut(BP_TIME_FORMAT timeformat) {
        LLog log = LLogImpl.getLogger(BenchmarkPoint.class);
        out = new StringBuilder();
        // There is no space after [End], for example "[Benchmark][End]load[Execution time:12 ms]".
        out.append(PRE_FIX_BENCHMARK)
           .append(PRE_FIX_BENCHMARK_END)
                .append(message)
                .append(SQUARED_BRACKET_OPEN).append(EXECUTION_TIME_INFO).append(calcTimeOutput(timeformat)).append(SQUARED_BRACKET_CLOSE);
        log.i(out.toString());
    }

    /**
     * The elapsed time is computed again from startTime, and units are truncated. For example,
     * 125000 ms gives "125  sec" or "2  min", with two spaces from the format.
     */
    private StringBuilder calcTimeOutput(BP_TIME_FORMAT timeformat) {
        StringBuilder out = new StringBuilder();
        switch (timeformat) {
            case IN_MSEC:
                out.append(calculateCurrentExecuteTime())
                        .append(" ms");
                break;
            case IN_SEC:
                out.append(String.format("%d ", TimeUnit.MILLISECONDS.toSeconds(calculateCurrentExecuteTime())))
                        .append(" sec");
                break;
            case IN_MIN:
                out.append(String.format("%d ", TimeUnit.MILLISECONDS.toMinutes(calculateCurrentExecuteTime())))
                        .append(" min");
                break;
            case IN_HOUR:
                out.append(String.format("%d ", TimeUnit.MILLISECONDS.toHours(calculateCurrentExecuteTime())))
                        .append(" h");
                break;
        }
        return out;
    }

    public long getStartTime() {
        return startTime;
    }

    private void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMessage(String message) {
        // Blank or whitespace-only text becomes the placeholder. A null message throws.
        if (message.trim().equals("") || message.trim().equals(" ")) {
            this.message = NO_MESSAGE;
        } else {
            this.message = message;
        }
    }

    public String getMessage() {
        return message;
    }

    public void appendToMessage(String additionalString) {
        // A placeholder or blank message is replaced rather than appended to. Otherwise the text
        // is added with no separator, so "load" + "ed" gives "loaded".
        if (message.equals(NO_MESSAGE) || message.trim().equals("") || message.trim().equals(" ") ) {
            this.message = additionalString;
        } else {
            this.message = this.message + additionalString;
        }

    }

    public long getEndTime() {
        return this.endTime;
    }

    /**
     * Say random points in time of the execution.<br/>
     * Make this only if BenchmarkPoint is started.
     * @param msgToWrite  Use a free usable message.
     */
    public void say(String msgToWrite) {
        // If the point was never started, startTime is 0 and the value shown is the current epoch
        // time in ms.
        log.i(PRE_FIX_BENCHMARK + PRE_FIX_BENCHMARK_SAY + " " + msgToWrite + SQUARED_BRACKET_OPEN + EXECUTION_TIME_INFO + " " + calculateCurrentExecuteTime() + SQUARED_BRACKET_CLOSE);
    }

    /**
     * Stays 0 until end runs on a started point.
     */
    public long getExecutionTime() {
        return executionTime;
    }

    public boolean isStarted() {
        return isStarted;
    }
}
