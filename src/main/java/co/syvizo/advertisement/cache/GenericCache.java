/*
 * Keeps items in a synchronized list that is filled once from a preloader at construction, grows
 * through cacheItems and shrinks through removal or pullAndDelete. Registered listeners hear about
 * each saved batch and each removed item, but not about preloaded items. A busy flag, which
 * outside code can set, blocks pulls and makes isReadyToUpdate false, and isInitialized becomes
 * true at the end of construction. The safe removal path, which pulls also use, never removes the
 * last item.
 */
package co.syvizo.advertisement.cache;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class GenericCache<T> {
    private static final LLog LOG = LLogImpl.getLogger(GenericCache.class);
    private static final int MINIMUM_ITEM_COUNT = 1;
    private static final int FIRST_OBJECT_IN_CACHE = 0;

    private List<T> cache = Collections.synchronizedList(new ArrayList<T>());
    private List<OnCacheActionListener<T>> listeners = Collections.synchronizedList(new ArrayList<OnCacheActionListener<T>>());

    private boolean cacheIsBusy = false;
    private boolean isInitialized = false;
    private String ownersName = "";

    private CachePreloadable<T> preLoader;

    public GenericCache(String ownersName, CachePreloadable<T> preloadable) {
        this.ownersName = ownersName;
        this.preLoader = preloadable;

        initCache();
    }

    public synchronized void addListener(OnCacheActionListener<T> onCacheActionListener) {
        listeners.add(onCacheActionListener);
    }

    public synchronized void removeListener(OnCacheActionListener<T> onCacheActionListener) {
        listeners.remove(onCacheActionListener);
    }

    /**
     * Called only from the constructor while cacheIsBusy is still false, so the preload branch is
     * always taken; the flag is then cleared and the cache is marked initialized.
     */
    private void initCache() {
        LOG.d("start cache initialization");
        if (cacheIsBusy == false) {
            cacheIsBusy = true;
            addPreloadedItems(preLoader.preload(ownersName));
        } else {
            LOG.i(ownersName + "-cache can not be initialized, because cache is busy.");
        }
        LOG.d("cache is initialized");
        cacheIsBusy = false;
        isInitialized = true;
    }

    private void addPreloadedItems(List<T> preloadedObjectList) {
        for (T object : preloadedObjectList) {
            cache.add(object);
        }
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public int getSize() {
        return cache.size();
    }

    /**
     * Returns a one-item list holding the requested item, or an empty list when the item is
     * absent, the cache is busy, or an IndexOutOfBoundsException occurs and is reported.
     */
    public synchronized List<T> pullAndDelete(T modelItem) {
        List<T> returnList;
        try {
            returnList = pull(modelItem);
        } catch (IndexOutOfBoundsException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<T>();
        }
        return returnList;
    }

    private List<T> pull(T modelItem) {
        // Example: in cache [A, B, C], pulling C finds index 2, the swap gives [C, B, A], removal
        // leaves [B, A] and [C] is returned; the swap changes the order of the remaining items. If
        // C is the only item, safe removal refuses, so C is returned but stays cached.
        int wantedObjectPosition = cache.indexOf(modelItem);
        List<T> returnList;

        if (cacheIsBusy == false && wantedObjectPosition != -1) {
            Collections.swap(cache, FIRST_OBJECT_IN_CACHE, wantedObjectPosition);
            removeObjectSafely(modelItem);
            returnList = new ArrayList<T>();
            returnList.add(modelItem);
            return returnList;
        }

        return new ArrayList<T>();
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the cache, and
     * getFirstObject does the same on an empty cache.
     */
    public T getObject(int position) {
        return cache.get(position);
    }

    /**
     * Listeners receive the whole batch before any item is added, and no check for duplicates is
     * made.
     */
    public synchronized void cacheItems(List<T> cacheMoreObjectList) {
        onSaveListInformListener(cacheMoreObjectList);
        for (T object : cacheMoreObjectList) {
            cache.add(object);
        }
    }

    public boolean isBusy() {
        return cacheIsBusy;
    }

    /**
     * Lets callers mark the cache busy around their own work, which makes pulls return empty lists
     * and isReadyToUpdate return false.
     */
    public void setBusy(boolean cacheIsBusy) {
        this.cacheIsBusy = cacheIsBusy;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * cache is ready to update if the cache is initialized and cache is not busy.
     *
     * @return true, if the cache is ready to update
     */
    public boolean isReadyToUpdate() {
        boolean readyToUpdate = false;

        if (isInitialized == false) {
            LOG.d("cache is not initialized");
        } else if (cacheIsBusy == true) {
            LOG.d("cache is busy");
        } else {
            readyToUpdate = true;
        }

        return readyToUpdate;
    }

    public T getFirstObject() {
        return cache.get(FIRST_OBJECT_IN_CACHE);
    }

    /**
     * MaxCacheSize - CacheSize
     * if the cache is already full, return 0
     *
     * @return the Size to update
     */
    public int getMissingItemCount(int maxCacheSize) {
        // Example: maxCacheSize 5 with 3 cached items gives 2, and with 7 cached items gives 0.
        if (cache.size() < maxCacheSize) {
            return maxCacheSize - cache.size();
        } else {
            return 0;
        }
    }

    public synchronized boolean removeObject(T modelItem) {
        // Removes the first equal item, and listeners are told only when something was removed.
        if (cache.remove(modelItem)) {
            onDeleteInformListener(modelItem);
            if (cache.isEmpty()) {
                LOG.w("Cache is empty now");
            }
            return true;
        }
        return false;
    }

    /**
     * do not delete the last item
     */
    public synchronized boolean removeObjectSafely(T modelItem) {
        // MINIMUM_ITEM_COUNT is 1, so a cache holding one item keeps it and false is returned.
        if (cache.size() > MINIMUM_ITEM_COUNT) {
            return removeObject(modelItem);
        }
        return false;
    }

    private void onSaveListInformListener(List<T> objectToCacheList) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSaveList(objectToCacheList);
        }
    }

    private void onDeleteInformListener(T objectToDelete) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDelete(objectToDelete);
        }
    }


}
