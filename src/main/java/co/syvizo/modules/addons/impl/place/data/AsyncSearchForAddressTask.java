/*
 * Runs one address search off the main thread and reports the outcome to a listener. onPreExecute
 * records the start with PlaceTracer, doInBackground passes the first execute argument to
 * MapDataHelper.getAddressForSearch, and onPostExecute, back on the main thread, records success
 * or failure and calls the matching listener method.
 */
package co.syvizo.modules.addons.impl.place.data;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;

import co.syvizo.modules.addons.impl.place.misc.MapDataHelper;
import co.syvizo.modules.analytics.tracers.PlaceTracer;
import co.syvizo.modules.log.LLog;

import java.util.List;

public class AsyncSearchForAddressTask extends AsyncTask<String, Void, List<Address>> 
{
	private static final LLog LOG = LLog.getLogger(AsyncSearchForAddressTask.class);

	private final Context context;
	private final SearchResultListener_V4 resultListener;

	public AsyncSearchForAddressTask(Context context, SearchResultListener_V4 endedListener)
	{
	    this.context = context;
	    this.resultListener = endedListener;
	}

	@Override
	protected void onPreExecute()
	{
	    super.onPreExecute();

	    PlaceTracer.executeLocationSearch();
	}

	@Override
	protected List<Address> doInBackground(String... params)
	{
	    // Only the first argument is searched; execute must be given at least one string.
	    String address = params[0];
	    return MapDataHelper.getAddressForSearch(context, address);
	}

	@Override
	protected void onPostExecute(List<Address> addresses)
	{
		if(null == this.resultListener)
		{
		    LOG.e("No listener is set");
		}
		else
		{
			// Only a null list counts as failure; an empty list still reaches onSearchSuccess.
			if(null != addresses)
			{
				PlaceTracer.locationSearchDone();
				this.resultListener.onSearchSuccess(addresses);
			}
			else
			{
				PlaceTracer.locationSearchFailed();
				this.resultListener.onSearchFailed();
			}
		}
	}

	/**
	 * Callbacks are invoked from onPostExecute, so they run on the main thread.
	 */
	public interface SearchResultListener_V4
	{
		public void onSearchSuccess(List<Address> addresses);
		public void onSearchFailed();
	}
}
