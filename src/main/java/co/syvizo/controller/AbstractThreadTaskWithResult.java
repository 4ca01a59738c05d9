package co.syvizo.controller;

import android.os.Handler;
import android.os.Looper;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Abstract Thread Class for all {@link Thread}s which starts a undetermined work and a if work is finished a result is needed. <br/>
 * Use this as follow:
 *
 * new AbstractThreadTaskWithResult<Response>(callback) {
 *
 *     <@Override
 *     protected Response startThreadTask() {
 *          <yourTask>
 *          return mYourResult;
 *      }
 *
 * }.start();
 */
public abstract class AbstractThreadTaskWithResult<T> extends Thread {
    private static final LLog LOG = LLogImpl.getLogger(AbstractThreadTaskWithResult.class);

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so results are
     * always delivered on that thread. Loading the class on a thread without a Looper throws.
     */
    private static Handler mHandler = new Handler();

    // Callback
    private ThreadCallback<T> mThreadCallback;

    // Result
    private T mResult;

    public AbstractThreadTaskWithResult(ThreadCallback<T> callback) {
        mThreadCallback = callback;
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    protected void onThreadTaskFinished(T result) {
        if (mThreadCallback != null) {
            mThreadCallback.onThreadTaskFinished(result);
        }
    }

    @Override
    public void run() {
        // Gives the worker thread a Looper so code in startThreadTask can create Handlers. Calling
        // run() directly on a thread that already has a Looper throws.
        Looper.prepare();
        LOG.d("Start Task with parameters...");
        mResult = startThreadTask();

        // An interrupt during the task drops the result, and the callback never fires.
        synchronized (getClass()) {
            if (isInterrupted()) {
                LOG.w("Task is interrupted...");
                return;
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LOG.d("Task is finishing...");
                onThreadTaskFinished(mResult);
            }
        });
    }

    protected abstract T startThreadTask();

}
