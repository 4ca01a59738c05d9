/*
 * Builds ad-request URLs for one remote recommendation service, parses its JSON reply into
 * Advertisement objects, and supplies the cache, timing and lifetime limits that AbstractProvider
 * reads. buildRequestURI first updates the shared adcount field from how many items the cache is
 * missing, then puts the credentials, fixed ids and client id into the URL. Downloads go through
 * the HttpsDownloader built in the constructor, which gets this instance as its handler. A reply
 * is parsed as a JSON array, or as a single object if that fails. Each object's url, text, title
 * and img fields fill one Advertisement, and starting the image download is the last step.
 */
package co.syvizo.advertisement.provider;

import co.syvizo.UYBApplication;
import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.downloader.DownloadStrategy;
import co.syvizo.advertisement.downloader.HttpDownloadHandable;
import co.syvizo.advertisement.downloader.HttpsDownloader;
import co.syvizo.advertisement.exception.AdvertisementCreationException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.ImageDownloadFailedException;
import co.syvizo.network.NetworkConnectionChecker;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import co.syvizo.m.application.log.LLogImpl;

public class PlistaProvider extends AbstractProvider implements HttpDownloadHandable {

    private static final LLog LOG = LLogImpl.getLogger(PlistaProvider.class);

    /**
     * Both network types wait the same 12 minutes between downloads.
     */
    private static final long TIME_BETWEEN_DOWNLOADS_MOBIL = 12L;                               //This is in MIN
    private static final long TIME_BETWEEN_DOWNLOADS_WIFI = 12L ;                               //This is  in MIN
    private static final int MIN_CACHESIZE_WIFI = 5;
    private static final int MIN_CACHESIZE_MOBIL = 2;
    private static final int MAX_CACHESIZE_WIFI = 20;
    /**
     * On mobile the minimum and maximum cache sizes are both 2, so getCurrentMaxCacheSize allows
     * at most 2 cached ads without wifi.
     */
    private static final int MAX_CACHESIZE_MOBIL = 2;
    /**
     * Upper bound for the adcount query value; calculateAdCountToDownload clamps its result to
     * this.
     */
    private static final int MAX_ADS_PLISTA_CAN_PROVIDE_PER_DOWNLOAD = 6;
    /**
     * 7 * 60 = 420 minutes, seven hours, returned by getMaxLifetimeInMin.
     */
    private static final long ADVERTISEMENT_TIMETOLIFE_IN_MIN = 7 * 60 ;

    private static final String PROVIDER_NAME = "Plista";
    private static final int MAX_DOWNLOADS_PER_DAY_MOBIL = 15;
    private static final String USERNAME = "YOUR_PLISTA_USERNAME";
    private static final String PASSWORD = "YOUR_PLISTA_PASSWORD";

    /**
     * Starts as "6" from the constructor and is overwritten on every buildRequestURI call, so it
     * holds the count of the most recent request.
     */
    private String adcount = "";
    private String clientId = "";

    private HttpsDownloader httpsDownloader;


    /**
     * count and objectid are sent as the fixed value "1" in every request.
     */
    private static final String COUNT = "1";
    private static final String OBJECT_ID = "1";

    public PlistaProvider() {
        super(PROVIDER_NAME);
        clientId = UYBApplication.getClientUUID();
        adcount = String.valueOf(MAX_ADS_PLISTA_CAN_PROVIDE_PER_DOWNLOAD);
        // The same credentials also go into the user-info part of the URL built by
        // buildRequestURI.
        httpsDownloader = new HttpsDownloader(USERNAME, PASSWORD, this);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected List<Advertisement> buildObjectsOutOfStringResponse(String response) throws AdvertisementCreationException {

        List<Advertisement> listOfNewAdObjects;

        if (!isValidResponse(response)) {
            listOfNewAdObjects = new ArrayList<>();
        } else {
            try {
                listOfNewAdObjects = readAdvertisementObjectsOutOfJSONString(response);
            } catch (JSONException e) {
                ExceptionHandler.logAndSendException(e);
                listOfNewAdObjects = new ArrayList<>();
            }
        }

        return listOfNewAdObjects;
    }

    private boolean isValidResponse(String response) {
        return (response != null) && (!response.equals(""));
    }

    /**
     * The reply is parsed as an array first. If that throws, it is parsed again as one object, and
     * if that also throws, the JSONException goes to buildObjectsOutOfStringResponse, which logs
     * it.
     */
    private List<Advertisement> readAdvertisementObjectsOutOfJSONString(String response) throws JSONException, AdvertisementCreationException {

        List<Advertisement> listOfNewAdObjects;

        try {
            JSONArray jsonArrayRequestObject = new JSONArray(response);
            listOfNewAdObjects = fillObjectOutOfJsonArray(jsonArrayRequestObject);
        } catch (JSONException e) {
            listOfNewAdObjects = fillObjectOutofSingleJsonObject(new JSONObject(response));
        }
        return listOfNewAdObjects;
    }

    /**
     * A missing key throws JSONException, which is logged here. The result is then an empty list
     * unless the partly filled ad already counts as non-empty.
     */
    private List<Advertisement> fillObjectOutofSingleJsonObject(JSONObject response) throws AdvertisementCreationException {
        List<Advertisement> listOfNewAdObjects = new ArrayList<>();
        Advertisement newAdvertisementObject = new Advertisement();

        try {
            fillAdObjectOutofJsonObject(newAdvertisementObject, response);
            if (!newAdvertisementObject.isEmpty()) {
                listOfNewAdObjects.add(newAdvertisementObject);
            }

        } catch (JSONException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return listOfNewAdObjects;
    }

    /**
     * Because of the finally block, an ad that failed partway is still added if the fields set
     * before the failure make it non-empty. An AdvertisementCreationException stops the loop and
     * drops the list built so far.
     */
    private List<Advertisement> fillObjectOutOfJsonArray(JSONArray jsonArray) throws AdvertisementCreationException {
        List<Advertisement> listOfNewAdObjects = new ArrayList<>();
        int arrayLength = jsonArray.length();

        for (int i = 0; i < arrayLength; i++) {
            Advertisement adObject = new Advertisement();


            try {
                fillAdObjectOutofJsonObject(adObject, jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                ExceptionHandler.logAndSendException(e);
            } finally {

                if (!adObject.isEmpty()) {
                    listOfNewAdObjects.add(adObject);
                }

            }
        }

        return listOfNewAdObjects;
    }

    /**
     * getString throws on a missing key, so fields are set in the order url, text, title. The
     * image comes last, so a missing text or title never starts a download.
     */
    private void fillAdObjectOutofJsonObject(Advertisement adObject, JSONObject jsonObject) throws JSONException, AdvertisementCreationException {
        adObject.setTargetURL(jsonObject.getString("url"));
        adObject.setText(jsonObject.getString("text"));
        adObject.setTitle(jsonObject.getString("title"));
        adObject.setProvider(getProviderName());

        try {
            adObject.setImageURLAndStartDownload(jsonObject.getString("img"));
        } catch (ImageDownloadFailedException e) {
            // The failure is wrapped with this class's simple name so the caller can tell which
            // provider failed.
            throw new AdvertisementCreationException(getClass().getSimpleName(), "Image download failed!", e);
        }
    }


    @Override
    public Map<String, String> getListOfRequestProperties() {

        Map<String, String> propertyMap = new HashMap<>();
        // Asks for a JSON reply and for the connection to close after each request.
        propertyMap.put("Accept", "application/json");
        propertyMap.put("Connection", "close");

        return propertyMap;
    }

    @Override
    public String buildRequestURI() {
        adcount = String.valueOf(calculateAdCountToDownload());
        LOG.d("Plista forces : " + adcount + " ads to download!");

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("https://")
                .append(USERNAME)
                .append(":")
                .append(PASSWORD)
                .append("@farm.plista.com/api/recommendation/").append(USERNAME)
                .append("/app/?count=")
                .append(COUNT).append("&adcount=").append(adcount)
                .append("&objectid=").append(OBJECT_ID)
                .append("&clientid=").append(clientId);

        return uriBuilder.toString();
    }

    /**
     * Calculates the number of new adObjects which should be downloaded.
     *
     * @return Number of new adObjects to download
     */
    private int calculateAdCountToDownload() {
        // The missing count is measured against 20 on wifi and 2 otherwise. Any value above 6 is
        // lowered to 6, so 14 becomes 6 while 2 stays 2.
        int amountOfNewAds = getCache().getMissingItemCount(getCurrentMaxCacheSize());
        if (amountOfNewAds > MAX_ADS_PLISTA_CAN_PROVIDE_PER_DOWNLOAD) {
            amountOfNewAds = MAX_ADS_PLISTA_CAN_PROVIDE_PER_DOWNLOAD;
        }
        return amountOfNewAds;
    }

    private int getCurrentMaxCacheSize() {
        // Wifi availability is checked on each call, so the limit can change from one request to
        // the next.
        return (NetworkConnectionChecker.isWifiNetworkAvailable()) ? MAX_CACHESIZE_WIFI : MAX_CACHESIZE_MOBIL;
    }

    @Override
    protected DownloadStrategy getDownloadStrategy() {
        return httpsDownloader;
    }

    @Override
    public boolean doesObjectCompareToType(Advertisement object, AdvertisementPlacementType type) {
        // True only for the small top shoutbar placement, and only when the ad is still alive or
        // is the last one left in the cache.
        return type.equals(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL) && (isAliveOrLastElementInCache(object));
    }

    @Override
    protected void resetLastBuiltStatus() {}

    @Override
    protected boolean wasAdvertisementObjectBuiltSuccessful() {
        return true;
    }


    @Override
    public boolean isSupporting(AdvertisementPlacementType type) {
        // This is the only placement type the provider serves.
        if (type.equals(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public long getTimeBetweenDownloadsInMinutesWifi() {
        return TIME_BETWEEN_DOWNLOADS_WIFI;
    }

    @Override
    public long getTimeBetweenDownloadsInMinutesMobile() {
        return TIME_BETWEEN_DOWNLOADS_MOBIL;
    }

    @Override
    public int getMinCacheSizeWifi() {
        return MIN_CACHESIZE_WIFI;
    }

    @Override
    public int getMinCacheSizeMobile() {
        return MIN_CACHESIZE_MOBIL;
    }

    @Override
    public int getMaxCacheSizeWifi() {
        return MAX_CACHESIZE_WIFI;
    }

    @Override
    public int getMaxCacheSizeMobile() {
        return MAX_CACHESIZE_MOBIL ;
    }

    @Override
    protected void prepareForUpdate() {

    }


    @Override
    protected int getMaxDownloadsPerDayInMobil() {
        return MAX_DOWNLOADS_PER_DAY_MOBIL;
    }

    @Override
    public long getMaxLifetimeInMin() {
        return ADVERTISEMENT_TIMETOLIFE_IN_MIN;
    }

    @Override
    public String getRequestMethod() {
        // POST is used even though every parameter travels in the query string.
        return "POST";
    }
}
