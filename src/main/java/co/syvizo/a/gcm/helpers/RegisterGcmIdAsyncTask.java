package co.syvizo.a.gcm.helpers;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.a.gcm.SimpleCallback;
import co.syvizo.a.gcm.controller.GcmController;
import co.syvizo.a.gcm.exceptions.NoGcmIdException;

/**
 * One-shot registration task. Its state lets GcmController choose between waiting, retrying and
 * giving up.
 */
public class RegisterGcmIdAsyncTask extends AsyncTask<Void, Void, String> {

    /**
     * Context of the application, used only once
     */
    private final Context temporaryContext;

    /**
     * Instance of results callback, called when task is done running
     */
    private final SimpleCallback<String> callback;

    /**
     * Instance of this task's state - initially after creating the instance this state
     * is set to InstanceCreated, than the state changes to Executing/Finished or FailedNoGcm
     */
    private TaskState internalState;

    public RegisterGcmIdAsyncTask(Context temporaryContext, SimpleCallback<String> resultCallback) {
        this.temporaryContext = temporaryContext;
        this.callback = resultCallback;
        internalState = TaskState.InstanceCreated;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Written on the background thread and read by isRunning from the caller's thread.
        internalState = TaskState.Executing;

        String registrationId;

        registrationId = GcmController.registerGcm(temporaryContext);

        // registerGcm returns "" when there is no service or registration fails, and that maps to
        // FailedNoGcm.
        if (registrationId == null || registrationId.isEmpty()) {
            internalState = TaskState.FailedNoGcm;
        }

        return registrationId;
    }

    @Override
    protected void onPostExecute(String registrationId) {
        // A non-empty result marks the task Finished and goes to onSuccess; an empty one keeps
        // FailedNoGcm and goes to onFail.
        if (registrationId != null && !registrationId.isEmpty()) internalState = TaskState.Finished;

        if (callback != null) {
            if (registrationId != null && !registrationId.isEmpty()) {
                callback.onSuccess(registrationId);
            } else {
                callback.onFail(new NoGcmIdException("GCM id is NULL!"));
            }
        }
    }

    public boolean isRunning() {
        return internalState == TaskState.Executing;
    }

    public boolean skipRetry() {
        return internalState == TaskState.FailedNoGcm;
    }

    public boolean isFinished() {
        return internalState == TaskState.Finished;
    }

    private enum TaskState {
        InstanceCreated,
        Executing,
        FailedNoGcm,
        Finished,
    }
}
