package co.syvizo.m.getpacks.services;

import android.app.Application;

import com.octo.android.robospice.GoogleHttpClientSpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.ObjectPersister;
import com.octo.android.robospice.persistence.ObjectPersisterFactory;
import com.octo.android.robospice.persistence.memory.CacheItem;
import com.octo.android.robospice.persistence.memory.LruCache;
import com.octo.android.robospice.persistence.memory.LruCacheObjectPersister;

/**
 * RoboSpice service for the getpacks requests: gives them the google-http-client request factory.
 * The requests parse their own responses; results of requests with a cache key (the selected
 * language check) are kept in memory only.
 */
public class GetPacksQueryService extends GoogleHttpClientSpiceService {

    @Override
    public CacheManager createCacheManager(Application application) {
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new ObjectPersisterFactory(application) {
            @Override
            public <DATA> ObjectPersister<DATA> createObjectPersister(Class<DATA> clazz) {
                return new LruCacheObjectPersister<DATA>(clazz, new LruCache<Object, CacheItem<DATA>>(20));
            }
        });
        return cacheManager;
    }

}
