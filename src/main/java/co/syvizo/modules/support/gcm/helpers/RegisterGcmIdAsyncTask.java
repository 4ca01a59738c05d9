package co.syvizo.modules.support.gcm.helpers;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.modules.support.gcm.SimpleCallback;
import co.syvizo.modules.support.gcm.exceptions.NoGcmIdException;

/**
 * Runs GcmRegistrationUtil.registerGcm in the background and reports through the callback; its
 * state decides whether GcmController starts another attempt.
 */
public class RegisterGcmIdAsyncTask extends AsyncTask<Void, Void, String> {

    private final SimpleCallback<String> callback;

    /**
     * GcmRegistration requires an context, maybe this one gets garbage collected,
     * before the task is finished, then save some memory by only using the temporary context.
     */
    private final Context temporaryContext;

    public RegisterGcmIdAsyncTask(Context temporaryContext, SimpleCallback<String> resultCallback) {
        this.temporaryContext = temporaryContext;
        this.callback = resultCallback;
        this.internalState = TaskState.InstanceCreated;
    }

    @Override
    protected String doInBackground(Void... params) {
        internalState = TaskState.Executing;

        String id = GcmRegistrationUtil.registerGcm(temporaryContext);

        if (id == null || id.isEmpty()) {
            internalState = TaskState.FailedNoGcm;
        }

        return id;
    }

    @Override
    protected void onPostExecute(String regId) {
        // Any non-empty id, including "NULL", ends in Finished and is passed to onSuccess; null
        // or "" goes to onFail.
        if (regId != null && !regId.isEmpty()) {
            internalState = TaskState.Finished;
        }

        if (callback != null) {
            if (regId != null && !regId.isEmpty()) {
                callback.onSuccess(regId);
            } else {
                callback.onFail(new NoGcmIdException("GCM id is NULL!"));
            }
        }
    }

    /*****************************
     * Internal state keeping
     *****************************/

    private TaskState internalState;

    /**
     * A normal run goes InstanceCreated, Executing, then FailedNoGcm or Finished.
     */
    private enum TaskState {
        InstanceCreated,
        Executing,
        FailedNoGcm,
        Finished
    }

    /**
     * False while a task is queued but doInBackground has not started, since the state is still
     * InstanceCreated.
     */
    public boolean isRunning() {
        return internalState == TaskState.Executing;
    }

    public boolean skipRetry() {
        return internalState == TaskState.FailedNoGcm;
    }

    public boolean isFinished() {
        return internalState == TaskState.Finished;
    }
}
