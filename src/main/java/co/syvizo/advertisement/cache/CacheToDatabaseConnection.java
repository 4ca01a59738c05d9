/*
 * Connects the advertisement cache to the database: each cache callback becomes the matching
 * AdvertisementObjectDao create or delete call, and preload reads the stored ads for an owner
 * name.
 */
package co.syvizo.advertisement.cache;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.database.dao.AdvertisementObjectDao;

import java.util.List;

public class CacheToDatabaseConnection implements OnCacheActionListener<Advertisement>, CachePreloadable<Advertisement> {

    @Override
    public void onSave(Advertisement objectToCache) {
        AdvertisementObjectDao.create(objectToCache);
    }

    @Override
    public void onSaveList(List<Advertisement> objectListToCache) {
        AdvertisementObjectDao.create(objectListToCache);
    }

    @Override
    public void onDelete(Advertisement objectToDelete) {
        AdvertisementObjectDao.delete(objectToDelete);
    }

    @Override
    public List<Advertisement> preload(String nameOfClazzOfType) {
        return AdvertisementObjectDao.findAllAdvertisementObjectsFrom(nameOfClazzOfType);
    }
}
