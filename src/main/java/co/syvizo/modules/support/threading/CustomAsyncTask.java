/*
 * Base AsyncTask whose subclasses implement doInBackgroundCustom and may override
 * onPostExecuteCustom. The final doInBackground and onPostExecute wrap both steps, so any
 * Exception is reported through ExceptionHandler instead of propagating. When the background step
 * fails it yields a null result, and that null still reaches onPostExecuteCustom. The helper
 * methods cover null or empty arguments and null results.
 */
package co.syvizo.modules.support.threading;

import android.os.AsyncTask;

import co.syvizo.exceptions.AsyncTaskExecuteException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SuppressWarnings("unused")
    private LLog LOG = LLogImpl.getLogger(CustomAsyncTask.class);


    /**
     * Returns null for a null varargs array or for zero arguments; otherwise returns the first
     * element.
     */
    protected Params tryGetFirst(Params... params) {

        if (isArgumentNull(params)) {
            return null;
        }

        if (params.length == 0) {
            return null;
        }

        return params[0];
    }

    protected boolean isArgumentNull(Params... params) {
        if (params == null) {
            return true;
        }

        return false;
    }

    protected boolean isResultNull(Result result) {
        if (result == null) {
            return true;
        }

        return false;
    }

    @Override
    protected final Result doInBackground(Params... params) {

        Result result = null;
        try {
            result = doInBackgroundCustom(params);
        }
        catch (Exception e) {
            // Keeps the original exception as the cause, so the report names both the concrete
            // task class and the real failure.
            Exception exception = new AsyncTaskExecuteException(this.getClass());
            exception.initCause(e);

            ExceptionHandler.logAndSendException(exception);
        }
        return result;
    }

    protected abstract Result doInBackgroundCustom(Params... params);

    @Override
    protected final void onPostExecute(Result result) {
        try {
            onPostExecuteCustom(result);
        }
        catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * The default does nothing. An override receives null when the background step threw or
     * returned null.
     */
    protected void onPostExecuteCustom(Result result) {
        if (isResultNull(result)) {
            return;
        }
    }

}
