package co.syvizo.m.getpacks.services;

import android.app.Application;

import com.octo.android.robospice.GoogleHttpClientSpiceService;
import com.octo.android.robospice.persistence.CacheManager;

/**
 * RoboSpice service for the getpacks requests: gives them the google-http-client request factory.
 * The requests parse their own responses and run uncached, so the cache manager stays empty.
 */
public class GetPacksQueryService extends GoogleHttpClientSpiceService {

    @Override
    public CacheManager createCacheManager(Application application) {
        return new CacheManager();
    }

}
