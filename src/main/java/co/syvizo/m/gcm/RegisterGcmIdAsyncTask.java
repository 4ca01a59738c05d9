/*
 * Runs GcmController.registerGcm off the main thread and reports the id to a callback. It also
 * keeps a state that GcmController polls to decide whether to start another attempt. State goes
 * from InstanceCreated to Executing in doInBackground, then to FailedNoGcm for a null or empty id,
 * or to Finished in onPostExecute otherwise. The "NULL" result that registerGcm returns after an
 * unexpected exception is non-empty, so it ends Finished and reaches onSuccess.
 */
package co.syvizo.m.gcm;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.gcm.exceptions.NoGcmIdException;

/**
 * AsyncTask that registers this device for gcm message transmission
 */
public class RegisterGcmIdAsyncTask extends AsyncTask<Void, Void, String>
{
    private TaskState internalState;
    private final SimpleCallback<String> callback;
    private final Context temporaryContext;

    public RegisterGcmIdAsyncTask(Context temporaryContext, SimpleCallback<String> callback)
    {
        this.temporaryContext = temporaryContext;
        this.callback = callback;
        this.internalState = TaskState.InstanceCreated;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        internalState = TaskState.Executing;
        String registrationId = GcmController.registerGcm(temporaryContext);

        if (null == registrationId || registrationId.isEmpty())
        {
            internalState = TaskState.FailedNoGcm;
        }

        return registrationId;
    }

    public boolean isFinished()
    {
        return internalState == TaskState.Finished;
    }

    public boolean isRunning()
    {
        return internalState == TaskState.Executing;
    }

    @Override
    protected void onPostExecute(String gcmId)
    {
        // A non-empty id ends in Finished and goes to onSuccess; null or "" keeps FailedNoGcm and
        // reaches onFail.
        if (gcmId != null && !gcmId.isEmpty())
        {
            internalState = TaskState.Finished;
        }

        if (null != callback)
        {
            if (gcmId != null && !gcmId.isEmpty())
            {
                this.callback.onSuccess(gcmId);
            }
            else
            {
                this.callback.onFail(new NoGcmIdException("GCM id is NULL!"));
            }
        }
    }

    /**
     * True only after FailedNoGcm, which registerGcm causes when no GCM instance exists or
     * register threw IOException.
     */
    public boolean skipRetry()
    {
        return (internalState == TaskState.FailedNoGcm);
    }

    private enum TaskState
    {
        InstanceCreated, Executing, FailedNoGcm, Finished;
    }
}
