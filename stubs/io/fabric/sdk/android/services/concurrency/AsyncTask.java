// Stand-in for Fabric's AsyncTask, which no package registry serves: its callers only override
// onPreExecute, doInBackground and onPostExecute and call execute(), so Android's own AsyncTask
// does the work.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result>
        extends android.os.AsyncTask<Params, Progress, Result> {
}
