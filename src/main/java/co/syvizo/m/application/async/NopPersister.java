/*
 * A robospice object persister that keeps nothing. Every query reports an empty or missing cache,
 * removals do nothing, and saving hands the data straight back, so results pass through without
 * being stored.
 */
package co.syvizo.m.application.async;

import android.app.Application;

import com.octo.android.robospice.persistence.ObjectPersister;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;

import java.util.ArrayList;
import java.util.List;

public class NopPersister extends ObjectPersister {

    /**
     * Created once, returned from every getAllCacheKeys call, and never filled here.
     */
    private List<Object> emptyCache;

    public NopPersister(Application application, Class clazz) {
        super(application, clazz);
        emptyCache = new ArrayList<Object>();
    }

    @Override
    public List<Object> getAllCacheKeys() {
        return emptyCache;
    }

    @Override
    public long getCreationDateInCache(Object arg0)
            throws CacheLoadingException {
        // Returns 0 as the creation date, since nothing is ever stored.
        return 0l;
    }

    @Override
    public boolean isDataInCache(Object arg0, long arg1) {
        // Always a miss, whatever the key or maximum age.
        return false;
    }

    @Override
    public List loadAllDataFromCache() throws CacheLoadingException {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public Object loadDataFromCache(Object arg0, long arg1)
            throws CacheLoadingException {
        return null;
    }

    @Override
    public void removeAllDataFromCache() {}

    @Override
    public boolean removeDataFromCache(Object arg0) {
        // Returns false, since there was never anything to remove.
        return false;
    }

    @Override
    public Object saveDataToCacheAndReturnData(Object data, Object arg1)
            throws CacheSavingException {
        // Returns the data passed in without storing it.
        return data;
    }
}
