/*
 * Runs a TaskRunnable and runs it again each time it fails with a timeout send exception, up to a
 * set number of timeouts. The first result the task returns, null included, is passed back at
 * once, and any other send exception is rethrown immediately.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class TimeOutSafeTask<T> {

    private static final LLog LOG = LLogImpl.getLogger(TimeOutSafeTask.class, true);
    /**
     * Used by the one-argument constructor. With 5 the task may run six times.
     */
    private static final int MAX_TIMEOUTS_DEFAULT = 5;

    private final TaskRunnable<T> taskRunnable;
    private final int maxTimeOuts;

    public TimeOutSafeTask(TaskRunnable<T> task) {
        this.taskRunnable = task;
        this.maxTimeOuts = MAX_TIMEOUTS_DEFAULT;
    }

    public TimeOutSafeTask(TaskRunnable<T> taskRunnable, int maxTimeOuts) {
        this.taskRunnable = taskRunnable;
        this.maxTimeOuts = maxTimeOuts;
    }

    /**
     * Runs the task, retrying it when it fails with a timeout.
     */
    public T execute(Context context) throws RestClientSendException {
        LOG.v("execute()");
        int timeouts = 0;
        RestClientSendException exception = null;
        // The test uses <=, so maxTimeOuts counts the timeouts tolerated, not the attempts. With
        // 2, runs one, two and three may all time out before it gives up.
        while (timeouts <= maxTimeOuts) {
            LOG.i("execute " + taskRunnable.getTaskName() + " the " + (timeouts +1) + " time.");
            try {
                T response = taskRunnable.run(context);
                return  response;
            } catch (RestClientSendException e) {
                exception = e;
                if (exception.wasTimeOut()) {
                    timeouts++;
                    LOG.e("Timeout occured " + timeouts + " times for " + taskRunnable.getTaskName());
                } else {
                    // other exception occurred. Not handled here.
                    throw e;
                }
            }
        }
        // when reaching this, maxTimeouts are reached
        LOG.e("Max timeouts reached(" + maxTimeOuts+ "). Give up " + taskRunnable.getTaskName() + " task.");
        // Rethrows the last timeout exception that was caught.
        throw exception;
    }

    public interface TaskRunnable<T> {
        public String getTaskName();
        public T run(Context context) throws RestClientSendException;
    }
}
