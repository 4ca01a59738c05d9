/*
 * Turns JSON responses from an ad server into image advertisements for the small top lock-screen
 * shout bar. The request comes from MadsJSONBuilderUtility.getRequestInlinetest with a JSON
 * content-type header and is fetched through one HttpDownloader kept for the provider's life.
 * buildObjectsOutOfStringResponse checks the response status, then reads a single image ad with
 * its image URL and optional click target, starting the image download as it goes. The
 * buildWasSuccessfull flag records whether the last response gave a usable ad. The parsing paths
 * clear it, and only resetLastBuiltStatus sets it back.
 */
package co.syvizo.advertisement.provider;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.downloader.DownloadStrategy;
import co.syvizo.advertisement.downloader.HttpDownloadHandable;
import co.syvizo.advertisement.downloader.HttpDownloader;
import co.syvizo.advertisement.exception.AdvertisementCreationException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.advertisement.provider.request.MadsJSONBuilderUtility;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.ImageDownloadFailedException;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import co.syvizo.m.application.log.LLogImpl;

/**
 * HTTP Provider from Mads Images
 */
public class MadsProvider extends AbstractProvider implements HttpDownloadHandable {

    private static final LLog LOG = LLogImpl.getLogger(MadsProvider.class);
    /**
     * These are the values of the response's status field: "ad" means an ad follows, "noad" means
     * none is available, and anything else is logged as an error.
     */
    private static final String NO_AD_AVAIBLE = "noad";
    private static final String AD_AVAIBLE = "ad";

    /**
     * Downloads are 12 minutes apart on either network, and ads live up to 60 minutes.
     */
    private static final long TIME_BETWEEN_DOWNLOADS_WIFI_IN_MIN = 12;
    private static final long TIME_BETWEEN_DOWNLOADS_IN_MIN_MOBIL = 12;
    private static final int ADVERTISEMENT_TIMETOLIFE_IN_MIN = 60;
    private static final int MAX_DOWNLOADS_PER_DAY_IN_MOBIL = 15;
    private static final String PROVIDER_NAME = "Mads";

    /**
     * Cache bounds differ by network: 5 to 8 ads on WiFi and 2 to 3 on mobile data.
     */
    private static final int MAX_CACHESIZE_WIFI = 8;
    private static final int MIN_CACHESIZE_WIFI = 5;
    private static final int MAX_CACHESIZE_MOBIL = 3;
    private static final int MIN_CACHESIZE_MOBIL = 2;



    /**
     * Starts true and turns false once a response holds no usable ad. It stays false until
     * resetLastBuiltStatus runs.
     */
    private boolean buildWasSuccessfull;

    /**
     * Created once in the constructor with this provider as its request source, so every download
     * reuses the same instance.
     */
    private HttpDownloader httpDownloader;

    public MadsProvider() {
        super(PROVIDER_NAME);
        this.buildWasSuccessfull = true;
        this.httpDownloader = new HttpDownloader(this);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }


    /**
     * Reads the advertisements out of the JSON response of the Mads server.
     * @param downloadResult JSON response
     * @return the advertisements, empty if none could be read
     */

    @Override
    protected List<Advertisement> buildObjectsOutOfStringResponse(String downloadResult) throws AdvertisementCreationException {
        JSONObject responseMainObject;
        List<Advertisement> advertisementObjects;
        try {
            // A body that is not a JSON object, or that lacks a status string, throws
            // JSONException and ends in the catch below with an empty list.
            responseMainObject = new JSONObject(downloadResult);
            String status = responseMainObject.getString("status");

            switch (status) {

                // For a body like {"status":"ad","type":"img","ad":{...}}, this branch returns one
                // ad. The helper parses the whole body a second time to read type and ad.
                case AD_AVAIBLE:
                    advertisementObjects = readAdvertisementObjectsOutOfJSONString(downloadResult);
                    break;

                case NO_AD_AVAIBLE:
                    // "noad" does not throw. It marks the build as failed and returns an empty
                    // list, just like an unknown status.
                    this.buildWasSuccessfull = false;
                    LOG.e("Mads responses that no applicable ads are available.");
                    advertisementObjects = new ArrayList<>();
                    break;

                default:
                    this.buildWasSuccessfull = false;
                    LOG.e("An Error occured while downloading advertisement from Mads");
                    LOG.e("RESPONSE: " + downloadResult);
                    advertisementObjects = new ArrayList<>();
                    break;
            }
        } catch (JSONException e) {
            // JSON errors thrown by the helpers, such as a missing type, ad, imageurl or click
            // field, also end here with an empty list. AdvertisementCreationException is not
            // caught and reaches the caller.
            ExceptionHandler.logAndSendException(e);
            LOG.e("Mads Downloader : An error occured while parsing the json response: " + downloadResult);
            advertisementObjects = new ArrayList<>();
        }

        return advertisementObjects;
    }

    private List<Advertisement> readAdvertisementObjectsOutOfJSONString(String downloadResult) throws JSONException, AdvertisementCreationException {
        List<Advertisement> advertisementObjects = new ArrayList<>();
        JSONObject fullResponseObject = new JSONObject(downloadResult);
        String adType = fullResponseObject.getString("type");
        LOG.d("Mads Downloader gets adtype: " + adType);

        JSONObject imageObject;
        // Only the "img" type is read. Any other type gives an empty list and marks the build as
        // failed.
        if(adType.equals("img")) {
            imageObject = fullResponseObject.getJSONObject("ad");
            advertisementObjects.add(parseAdvertisementObjectOutOfImageJSON(imageObject));
        }else{
            this.buildWasSuccessfull = false;
            LOG.d("Mads Downloader gets adtype, that is not supported yet. Type: " + adType);
        }
        return advertisementObjects;
    }

    private Advertisement parseAdvertisementObjectOutOfImageJSON(JSONObject imageObject) throws JSONException, AdvertisementCreationException {
        Advertisement adObject = new Advertisement();
        adObject.setProvider(PROVIDER_NAME);

        try {
            // Setting the image URL starts its download. A failed download is wrapped in
            // AdvertisementCreationException carrying this class's simple name, so an ad whose
            // image download fails is not returned.
            adObject.setImageURLAndStartDownload(imageObject.getString("imageurl"));
        } catch (ImageDownloadFailedException e) {
            throw new AdvertisementCreationException(this.getClass().getSimpleName(), "Image download failed!", e);
        }

        JSONObject clickObject = imageObject.getJSONObject("click");

        // Only a click of type "site" sets the target URL from its url field. Other click types
        // leave the target unset, but the ad is still returned.
        if(clickObject.getString("type").equals("site")) {
            adObject.setTargetURL(clickObject.getString("url"));
        }

        return adObject;
    }

    @Override
    public String buildRequestURI() {
        return MadsJSONBuilderUtility.getRequestInlinetest();
    }

    @Override
    public Map<String, String> getListOfRequestProperties() {
        Map<String, String> listOfProperties = new HashMap<>();
        listOfProperties.put("Content-Type", "application/json");
        return listOfProperties;
    }

    @Override
    public String getRequestMethod() {
        return null;
    }


    @Override
    protected DownloadStrategy getDownloadStrategy() {
        return this.httpDownloader;
    }


    @Override
    protected boolean doesObjectCompareToType(Advertisement object, AdvertisementPlacementType type) {
        // Matches only the small top shout bar placement, and only objects that
        // isAliveOrLastElementInCache accepts.
        return type.equals(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL) &&
                isAliveOrLastElementInCache(object);
    }

    /**
     * Whether the last response could be turned into an advertisement.
     * @return false if the last response had no usable advertisement
     */
    @Override
    protected boolean wasAdvertisementObjectBuiltSuccessful() {
        return this.buildWasSuccessfull;
    }

    @Override
    protected void resetLastBuiltStatus() {
        // Sets the flag back to true, its state after construction, so only the next failing
        // response clears it again.
        this.buildWasSuccessfull = true;
    }

    @Override
    protected void prepareForUpdate() {
        // Nothing to do here
    }

    @Override
    public boolean isSupporting(AdvertisementPlacementType type) {
        // Two placements are accepted, the small top shout bar and the solution slider. A null
        // type throws NullPointerException.
        return type.equals(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL)
                || type.equals(AdvertisementPlacementType.SOLUTION_SLIDER);
    }


    @Override
    public long getTimeBetweenDownloadsInMinutesWifi() {
        return TIME_BETWEEN_DOWNLOADS_WIFI_IN_MIN;
    }

    @Override
    public long getTimeBetweenDownloadsInMinutesMobile() {
        return TIME_BETWEEN_DOWNLOADS_IN_MIN_MOBIL;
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
        return MAX_CACHESIZE_MOBIL;
    }

    @Override
    protected int getMaxDownloadsPerDayInMobil() {
        return MAX_DOWNLOADS_PER_DAY_IN_MOBIL;
    }

    @Override
    public long getMaxLifetimeInMin() {
        return ADVERTISEMENT_TIMETOLIFE_IN_MIN;
    }
}
