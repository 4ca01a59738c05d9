package co.syvizo.advertisement.provider;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.cache.CacheToDatabaseConnection;
import co.syvizo.advertisement.cache.GenericCache;
import co.syvizo.advertisement.downloader.DownloadStrategy;
import co.syvizo.advertisement.exception.AdvertisementCreationException;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.advertisement.statistics.AdvertisementDownloadStatisticObject;
import co.syvizo.advertisement.statistics.AdvertisementStatisticUtility;
import co.syvizo.database.dao.AdvertisementDownloadDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.NetworkConnectionChecker;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Defines the functionality of a provider class. A provider downloads advertisement links from the server
 * and delivers an advertisement object.
 */
public abstract class AbstractProvider {

    //region - Members
    private static final LLog LOG = LLogImpl.getLogger(AbstractProvider.class);
    /**
     * These labels are stored in download statistics; line 470 queries the same "MOBILE" text, so
     * both must match.
     */
    private static final String WIFI = "WIFI";
    private static final String MOBILE = "MOBILE";

    private boolean downloadIsRunning = false;
    /**
     * With 0 the first time check measures from the epoch, so the interval always counts as passed
     * on the first run.
     */
    private long lastUpdateTimeInMillis = 0;
    /**
     * Counts removals from the latest prune only; reset at the start of every
     * giveProviderTheOpportunityToPrepare.
     */
    private int deletedAdvertisements = 0;

    private GenericCache<Advertisement> cache;
    //endregion //

    //region - Constructor / Prepare Cache
    public AbstractProvider(String cacheName) {
        CacheToDatabaseConnection dbConnection = new CacheToDatabaseConnection();

        cache = new GenericCache<>(cacheName, dbConnection);
        cache.addListener(dbConnection);
    }
    //endregion //


    /**
     * Returns the next cached advertisement for a placement type and removes it from the cache.
     *
     * @param type the placement type
     * @return an advertisement object with an url link.
     * @throws NoAdvertisementFoundException
     *         if no cached advertisement is applicable to the type
     */
    public Advertisement getNextAdvertisementApplicableTo(AdvertisementPlacementType type) throws NoAdvertisementFoundException {
        LOG.d("AbstractProvider searches for next advertisement.");
        // Linear scan in cache order; the first matching ad wins.
        for (int i = 0; i < cache.getSize(); i++) {
            Advertisement object = cache.getObject(i);

            if (doesObjectCompareToType(object, type)) {
                // The ad is pulled out, so each one is handed out once; an empty pull yields a
                // blank Advertisement, not an exception.
                return checkCacheResult(cache.pullAndDelete(object));
            }
        }

        // Reached when the cache is empty or no ad matches the type.
        String errorMessage = "Unfortunately " + getProviderName() + " did not find any advertisement applicable to : " + type.name();
        throw new NoAdvertisementFoundException(errorMessage);
    }

    /**
     * Till now we show all advertisement results
     * @param result
     * @return AdvertisementResult
     */
    private Advertisement checkCacheResult(List<Advertisement> result){

        Advertisement resultAd;

        // Returns a new blank Advertisement rather than null.
        if (result.isEmpty()) {

            LOG.d("AbstractProvider, checkCacheResult: list was empty..");
            resultAd = new Advertisement();

        } else {

            LOG.d("AbstractProvider, checkCacheResult: list was NOT empty..yay.");
            resultAd = result.get(0);
            LOG.d("Try to print ad: "  + resultAd.toString() + " and provider name: " + resultAd.getProvider());
        }

        return resultAd;

    }


    /**
     * @param type type of advertisement defined in AdvertisementPlacementType
     * @return true if the cache holds an advertisement applicable to the type, else false.
     */
    public boolean hasNext(AdvertisementPlacementType type) {
        // Same matching rule as getNextAdvertisementApplicableTo, but nothing is removed.
        for (int i = 0; i < cache.getSize(); i++) {
            Advertisement object = cache.getObject(i);

            if (doesObjectCompareToType(object, type)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if an update is necessary and starts it.
     */
    public synchronized void updateIfNecessary() {
        // Expired ads are pruned before deciding, so the size checks below count only live ads.
        prepareProvider();

        if (updateIsNecessary()) {
            LOG.d("Advertisement update is necessary.");

            downloadIsRunning = true;
            startUpdate();
            // Prunes again and runs prepareForUpdate on the refreshed cache; this resets
            // deletedAdvertisements after startUpdate has recorded it.
            giveProviderTheOpportunityToPrepare();
        } else if (deletedAdvertisements > 0) {
            // Without a download, the deletions are still saved as a statistic entry.
            saveDeletedAdsCount();
        }

        // Cleared on every path before the synchronized method returns.
        downloadIsRunning = false;
    }


    /**
     * Removes this adObject from the cache if it wasn't removed before.
     * @param adObject Advertisement Object which should be removed from the cache
     * @return boolean which will be true if it was found and false if it was not present anymore
     */
    public boolean removeItemFromCache(Advertisement adObject){
        return cache.removeObject(adObject);
    }

    private void saveDeletedAdsCount() {
        AdvertisementDownloadStatisticObject download = new AdvertisementDownloadStatisticObject();
        download.setProvider(getProviderName());
        download.setConnectionType("No update possible");
        download.setDeletedCount(deletedAdvertisements);
        download.setSuccessful(true);

        AdvertisementStatisticUtility.saveDownloadStatistic(download);
        download.print();
    }

    private boolean updateIsNecessary() {
        boolean needsUpdate = false;

        if (downloadIsRunning) {
            LOG.d("update is still running");
        } else if (!cache.isReadyToUpdate()) {
            // do nothing
        } else if (cacheNeedAnUpdate(false)) {
            LOG.d("Min Cache size has been reached");
            needsUpdate = true;
        } else if (!shouldCacheGetUpdateBasedOnLastUpdateTime()) {
            LOG.d("update time hasn't passed yet");
        } else if (!shouldCacheGetUpdateBasedOnTheDownloadCount()) {
            LOG.d("download count has been reached");
        }  else if (!cacheNeedAnUpdate(true)) {
            LOG.d("cache doensn't need an update");
        } else {
            needsUpdate = true;
        }

        return needsUpdate;
    }

    /**
     * True when the size is below the limit: maximum for hard, minimum for soft. With min 2 and
     * max 5, size 3 gives soft false and hard true.
     */
    private boolean cacheNeedAnUpdate(boolean hardUpdate) {
        boolean needed = true;

        if (hardUpdate) {
            if (cache.getSize() >= getMaxCacheSize()) {
                needed = false;
            }
        } else {
            if (cache.getSize() >= getMinCacheSize()) {
                needed = false;
            }
        }

        return needed;
    }

    private int getMaxCacheSize() {
        // Chosen from the network state at each call, so the limit can change if the connection
        // switches during an update.
        return isWifiActive()  ? getMaxCacheSizeWifi() : getMaxCacheSizeMobile();
    }

    private int getMinCacheSize() {
        return isWifiActive() ? getMinCacheSizeWifi() : getMinCacheSizeMobile();
    }

    public void prepareProvider() {
        resetLastBuiltStatus();
        giveProviderTheOpportunityToPrepare();
    }

    private void giveProviderTheOpportunityToPrepare() {
        deletedAdvertisements = 0;

        // If the cache is uninitialized or busy, nothing is pruned and the count stays 0.
        if (cache.isInitialized() && !cache.isBusy()) {
            cache.setBusy(true);

            deletedAdvertisements = deleteOutdatedAds();

            prepareForUpdate();
            cache.setBusy(false);
        }
    }

    private int deleteOutdatedAds() {
        int deleteCount = 0;
        for (int i = 0; i < getCache().getSize() ; i++) {
            Advertisement currentObject = getCache().getObject(i);

            if (currentObject.isExpired(getMaxLifetimeInMin()) && getCache().removeObjectSafely(currentObject)) {
                LOG.d(getProviderName() + " will deleting outdated advertisement object.");
                deleteCount ++;
                // Removal shifts the following items down, so the index steps back to avoid
                // skipping one.
                i--;
            }
        }

        return deleteCount;
    }

    private void startUpdate() {

        AdvertisementDownloadStatisticObject download = new AdvertisementDownloadStatisticObject();

        int attemptCount = 0;
        // The attempt cap is whatever getMissingItemCount reports for the current maximum size.
        int maxAttempts = cache.getMissingItemCount(getMaxCacheSize());

        initDownloadStatistic(download, maxAttempts);
        // Set before downloading, so the interval runs from the attempt's start even if every
        // attempt fails.
        lastUpdateTimeInMillis =  System.currentTimeMillis();

        LOG.i(getProviderName() +  "-cache updateattempt ...");

        // Runs at least once and up to maxAttempts + 1 times; it stops early when the cache
        // reaches maximum or a build fails. With maxAttempts 3, up to 4 downloads run.
        do {
            attemptCount += 1;
            startDownloadAttempt();
        } while (cacheNeedAnUpdate(true) && attemptCount <= maxAttempts && wasAdvertisementObjectBuiltSuccessful());

        saveDownloadObject(download);

        LOG.i(getProviderName() + "-cache update is finished! Built successfully : " + wasAdvertisementObjectBuiltSuccessful());
    }

    private void initDownloadStatistic(AdvertisementDownloadStatisticObject download, int requestCount){
        download.setProvider(getProviderName());
        download.setConnectionType(getConnectionType());
        download.setPreCacheCount(cache.getSize());
        download.setRequestCount(requestCount);
        download.setDeletedCount(deletedAdvertisements);

    }

    private void saveDownloadObject(AdvertisementDownloadStatisticObject download) {
        // Net growth of the cache: 2 items before and 5 after gives 3.
        download.setResponseCount(cache.getSize() - download.getPreCacheCount());
        download.setSuccessful(wasAdvertisementObjectBuiltSuccessful());

        download.print();
        AdvertisementStatisticUtility.saveDownloadStatistic(download);
    }

    private String getConnectionType() {
        return isWifiActive() ? WIFI : MOBILE;
    }

    private void startDownloadAttempt() {
        String downloadedText = getDownloadStrategy().update();

        try {
            // unescape HTML entities in the raw response
            String response = downloadedText.replaceAll("&amp;", "&");
            // Runs after the &amp; pass, so a double-escaped "&amp;#x2F;" also ends as "/".
            response = response.replaceAll("&#x2F;", "/");

            List<Advertisement> newObjects = buildObjectsOutOfStringResponse(response);
            cache.cacheItems(newObjects);

        } catch (NoAdvertisementFoundException e) {
            // Failures end only this attempt; the loop in startUpdate decides whether to try
            // again.
            LOG.w(getProviderName() + " providers update attempt failed! No advertisement found!");
        } catch (AdvertisementCreationException e) {
            ExceptionHandler.logAndSendException(e);
            LOG.w(getProviderName() + " providers update attempt failed! Advertisement creation failed!");
        }
    }

    private long getTimeBetweenDownloadsInMillis() {
        // Minutes to milliseconds: 1 minute gives 60000.
        return isWifiActive() ? getTimeBetweenDownloadsInMinutesWifi() * 60000 : getTimeBetweenDownloadsInMinutesMobile() * 60000;
    }

    private boolean isWifiActive() {
        return NetworkConnectionChecker.isWifiNetworkAvailable();
    }

    private boolean shouldCacheGetUpdateBasedOnTheDownloadCount() {
        // The daily cap applies only while a mobile network is available; a database error lets
        // the update proceed.
        if (NetworkConnectionChecker.isMobileNetworkAvailable()) {
            try {
                long count = AdvertisementDownloadDao.getTodaysDownloadCount("MOBILE");

                // Strict comparison: with a limit of 1000, a count of exactly 1000 still passes.
                if (count > getMaxDownloadsPerDayInMobil()) {
                    return false;
                }
            } catch (SQLException  e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return true;
    }

    private boolean shouldCacheGetUpdateBasedOnLastUpdateTime() {
        long passedTime = System.currentTimeMillis() - lastUpdateTimeInMillis; //time elapsed since the last time we got the update
        long timeInMillis = getTimeBetweenDownloadsInMillis(); //time needed elapsed that we should get the update
        return passedTime > timeInMillis;
    }

    /**
     * Returns the cache of advertisement for this provider.
     * So that you can iterate through all advertisements of this provider.
     * @return
     */
    public GenericCache<Advertisement> getCache() {
        return cache;
    }

    /**
     * Check if the object exceeds the maximum life time or is the last element in the cache.
     * @param object Advertisement Object to be checked
     * @return true if it is the only element in the cache or if the object doesn't exceed it's life time,else false.
     */
    public boolean isAliveOrLastElementInCache(Advertisement object){
        // The last remaining ad is never treated as expired here, so this check cannot empty the
        // cache.
        return (getCache().getSize() == 1 || !(object.isExpired(getMaxLifetimeInMin())));
    }




    //region - Abstract Methods
    /**
     * True if the advertisement is supported by the provider.
     * @param   type The placement type {@link AdvertisementPlacementType}
     * @return  True if the advertisement is supported by the provider.
     */
    public abstract boolean isSupporting(AdvertisementPlacementType type);

    /**
     * Returns the strategy used to download the raw response text.
     *
     * @return the download strategy
     */
    protected abstract DownloadStrategy getDownloadStrategy();

    /**
     * Parses a String object  and build an advertisement object out of it.
     * @param text a response string from the server.
     * @return An advertisement object.
     */
    protected abstract List<Advertisement> buildObjectsOutOfStringResponse(String text) throws NoAdvertisementFoundException, AdvertisementCreationException;

    /**
     * Checks whether an advertisement is applicable to the placement type.
     * @param object Advertisement to be examined.
     * @return true if the object compares to type.
     */
    protected abstract boolean doesObjectCompareToType(Advertisement object, AdvertisementPlacementType type);

    /**
     * Called while the cache is locked, after outdated advertisements were removed.
     */
    protected abstract void prepareForUpdate();

    /**
     * Resets the advertisement object built status.
     */
    protected abstract void resetLastBuiltStatus();

    /**
     * True if the last advertisement object was built successfully
     * @return True if the last advertisement object was built successfully
     */
    protected abstract boolean wasAdvertisementObjectBuiltSuccessful();


    /**
     * The minimal cache size for the advertisement.
     * @return cache size
     */
    public abstract int getMinCacheSizeWifi();


    /**
     * The maximal cache size for the advertisement.
     * @return cache size
     */
    public abstract int getMaxCacheSizeWifi();


    /**
     * Returns the name of  this provider.
     * @return
     */
    public abstract String getProviderName();

    /**
     * long value - which says the time between the
     * downloads in minutes.
     *
     * @return long (minutes)
     */
    public abstract long getTimeBetweenDownloadsInMinutesWifi();


    /**
     * The minimal cache size for the advertisement.
     * @return cache size
     */
    public abstract int getMinCacheSizeMobile();

    /**
     * The maximal cache size for the advertisement.
     * @return cache size
     */
    public abstract int getMaxCacheSizeMobile();

    /**
     * The maximal number of downloads per day.
     * @return
     */
    protected abstract int getMaxDownloadsPerDayInMobil();


    /**
     * long value - which says the time between the
     * downloads in minutes.
     *
     * @return long (minutes)
     */
    public abstract long getTimeBetweenDownloadsInMinutesMobile();

    /**
     * @return the maximum age of an advertisement in this providers cache
     */
    public abstract long getMaxLifetimeInMin();
    //endregion //

}
