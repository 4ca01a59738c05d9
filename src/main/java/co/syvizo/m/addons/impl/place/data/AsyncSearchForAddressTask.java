/*
 * Runs an address search off the UI thread. onPreExecute records a search-started analytics event,
 * doInBackground calls MapDataHelper with the first parameter, and onPostExecute reports the
 * outcome to the listener on the UI thread along with a matching analytics event.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;

import co.syvizo.m.addons.impl.place.misc.MapDataHelper;
import co.syvizo.m.analytics.events.addon.AddOnPlacesAnalyticsEventEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

public class AsyncSearchForAddressTask extends AsyncTask<String, Void, List<Address>> {
    private final static LLog LOG = LLogImpl.getLogger(AsyncSearchForAddressTask.class, true);
    private final SearchResultListener_V4 resultListener;
    private final Context context;

    /**
     * Each finished task with a listener makes one callback: success with the returned list, which
     * may be empty, or failure when the lookup returned null.
     */
    public interface SearchResultListener_V4 {
        void onSearchSuccess(List<Address> addresses);

        void onSearchFailed();
    }

    public AsyncSearchForAddressTask(Context context, SearchResultListener_V4 endedListener) {
        this.context = context;
        this.resultListener = endedListener;
    }

    @Override
    protected List<Address> doInBackground(String... params) {
        // execute must be given at least one string; only the first is searched.
        String searchText = params[0];
        return MapDataHelper.getAddressForSearch(context, searchText);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AddOnPlacesAnalyticsEventEvent.get().executeLocationSearch();
    }

    @Override
    protected void onPostExecute(List<Address> addresses) {
        // With no listener, neither the done nor the failed analytics event is recorded, and the
        // result is dropped.
        if (resultListener == null) {
            LOG.e("No listener is set");
        } else if (addresses != null) {
            AddOnPlacesAnalyticsEventEvent.get().locationSearchDone();
            resultListener.onSearchSuccess(addresses);
        } else {
            AddOnPlacesAnalyticsEventEvent.get().locationSearchFailed();
            resultListener.onSearchFailed();
        }
    }

}
