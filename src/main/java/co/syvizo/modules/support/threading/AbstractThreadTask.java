/*
 * Runs the subclass's onThreadTaskStarted on its own thread, then posts the result through a
 * Handler to an optional ThreadCallback. The Handler belongs to the thread that constructed the
 * task, so the callback runs there.
 */
package co.syvizo.modules.support.threading;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractThreadTask<T> extends Thread {

    private ThreadCallback<T> threadCallback;
    private T threadResult;
    /**
     * Created at construction time, so it binds to the constructing thread's Looper. Constructing
     * the task on a thread without a Looper throws.
     */
    private Handler threadResultHandler = new Handler();

    public AbstractThreadTask(ThreadCallback<T> callback) {
        this.threadCallback = callback;
    }

    public void run() {
        // Gives the worker thread a Looper, so code inside onThreadTaskStarted can create Handlers
        // of its own.
        Looper.prepare();

        threadResult = onThreadTaskStarted();

        threadResultHandler.post(new Runnable() {
            @Override
            public void run() {
                onThreadTaskFinished(threadResult);
            }
        });
    }

    protected void onThreadTaskFinished(T result) {
        if (threadCallback != null) {
            threadCallback.onThreadTaskFinished(result);
        }
    }

    protected abstract T onThreadTaskStarted();

    public interface ThreadCallback<T> {
        void onThreadTaskFinished(T result);
    }
}
