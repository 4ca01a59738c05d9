/*
 * Supplies advertisements for the small top shout bar of the lock screen by requesting an HTML ad
 * over HTTP GET and turning the response into a single Advertisement. The request is described by
 * buildRequestURI, getRequestMethod and getListOfRequestProperties, which this provider hands to
 * an HttpDownloader as its HttpDownloadHandable. The downloaded body comes back through
 * buildObjectsOutOfStringResponse. Each ad given out by getNextAdvertisementApplicableTo then has
 * its tracking pixel requested on a background task, which clears the pixel and stores the ad so
 * later calls skip it. Timing and cache limits are fixed constants returned by the getters.
 */
package co.syvizo.advertisement.provider;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import co.syvizo.UYBApplication;
import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.downloader.DownloadStrategy;
import co.syvizo.advertisement.downloader.HttpDownloadHandable;
import co.syvizo.advertisement.downloader.HttpDownloader;
import co.syvizo.advertisement.exception.AdvertisementCreationException;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.advertisement.provider.request.RequestUtil;
import co.syvizo.advertisement.provider.response.InnerActiveResponseReader;
import co.syvizo.database.dao.AdvertisementObjectDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.HttpUtility;
import co.syvizo.network.NetworkConnectionChecker;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.PixelConverterUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

/**
 * HTTP Provider from InnerActive HTML-Ad
 */
public class InnerActiveProvider extends AbstractProvider implements HttpDownloadHandable {

    private static final LLog LOG = LLogImpl.getLogger(InnerActiveProvider.class);
    public static final String PROVIDER_NAME = "InnerActive";

    /**
     * Minimum gaps between downloads in minutes are 6 on WiFi and 12 on mobile data, and 9 minutes
     * is the lifetime returned by getMaxLifetimeInMin.
     */
    private static final long TIME_BETWEEN_DOWNLOADS_WIFI = 6;
    private static final long TIME_BETWEEN_DOWNLOADS_MOBIL = 12;
    private static final long MAX_LIFE_TIME_IN_MIN = 9;

    /**
     * All four cache bounds are 2, so the cache target is the same two ads on both network types.
     */
    private static final int MAX_CACHESIZE_WIFI = 2;
    private static final int MIN_CACHESIZE_WIFI = 2;
    private static final int MAX_CACHESIZE_MOBIL = 2;
    private static final int MIN_CACHESIZE_MOBIL = 2;

    public InnerActiveProvider() {
        super(PROVIDER_NAME);
    }

    /**
     * Time in min between the downloads in WiFi networks.
     *
     * @return Minimum Minuten
     */
    @Override
    public long getTimeBetweenDownloadsInMinutesWifi() {
        return TIME_BETWEEN_DOWNLOADS_WIFI;
    }

    /**
     * Max time in min until the object timed out
     *
     * @return Maximum Minuten
     */
    @Override
    public long getMaxLifetimeInMin() {
        return MAX_LIFE_TIME_IN_MIN;
    }

    /**
     * Time in min between the downloads in mobile networks.
     *
     * @return Minimum Minuten
     */
    @Override
    public long getTimeBetweenDownloadsInMinutesMobile() {
        return TIME_BETWEEN_DOWNLOADS_MOBIL;
    }

    /**
     * Minimum number of objects in cache for WiFi.
     *
     * @return MinCacheSize
     */
    @Override
    public int getMinCacheSizeWifi() {
        return MIN_CACHESIZE_WIFI;
    }

    /**
     * Minimum number of objects in cache for MobilData.
     *
     * @return MinCacheSize
     */
    @Override
    public int getMinCacheSizeMobile() {
        return MIN_CACHESIZE_MOBIL;
    }

    /**
     * Maximum number of objects in cache for WiFi.
     *
     * @return MaxCacheSize
     */
    @Override
    public int getMaxCacheSizeWifi() {
        return MAX_CACHESIZE_WIFI;
    }

    /**
     * Maximum of objects in cache for MobileData.
     *
     * @return MaxCacheSize
     */
    @Override
    public int getMaxCacheSizeMobile() {
        return MAX_CACHESIZE_MOBIL;
    }

    @Override
    public boolean isSupporting(AdvertisementPlacementType type) {
        // Only the small top lock-screen shout bar is served, and any other placement yields
        // false. A null type throws NullPointerException, since equals is called on the argument.
        return type.equals(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL);
    }

    @Override
    protected boolean doesObjectCompareToType(Advertisement object, AdvertisementPlacementType type) {
        // An object matches only for a supported type and only when isAliveOrLastElementInCache
        // also accepts it.
        return isSupporting(type) && isAliveOrLastElementInCache(object);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    /**
     * Maximum amount of downloads per day in MobileNetwork
     *
     * @return 15
     */
    @Override
    protected int getMaxDownloadsPerDayInMobil() {
        // At most 15 downloads a day are allowed on mobile data.
        return 15;
    }

    /**
     * No preparation is needed before an update, since buildRequestURI builds every request fresh,
     * including a new timestamp.
     */
    @Override
    protected void prepareForUpdate() {
    }

    @Override
    protected boolean wasAdvertisementObjectBuiltSuccessful() {
        // This provider keeps no build flag, so it always reports success and resetLastBuiltStatus
        // has nothing to clear.
        return true;
    }

    @Override
    protected void resetLastBuiltStatus() {
    }

    /**
     * These fixed values are sent by buildRequestURI as the v, aid and f query parameters.
     */
    private static final String INNER_ACTIVE_SERVER_VERSION = "2.1.0-Android-4.0.4.7";
    private static final String INNER_ACTIVE_APPID = "YOUR_INNER_ACTIVE_APP_ID";
    private static final String INNER_ACTIVE_HTML_SERVING_ADS = "116";

    @Override
    public Advertisement getNextAdvertisementApplicableTo(AdvertisementPlacementType type) throws NoAdvertisementFoundException {

        // The pixel is fired for every ad handed out, right after the superclass picks it. If the
        // superclass throws NoAdvertisementFoundException, no pixel is loaded.
        Advertisement ad = super.getNextAdvertisementApplicableTo(type);
        loadTrackingPixel(ad);
        return ad;
    }

    /**
     * Loads the tracking pixel of the advertisement once, in the background.
     * @param toTrack advertisement whose tracking pixel is loaded
     */
    public void loadTrackingPixel(Advertisement toTrack) {

        // The network call runs on an AsyncTask, so this method returns at once and the ad is only
        // updated later on the background thread.
        AsyncTask<Advertisement, Void, Void> task = new AsyncTask<Advertisement, Void, Void>() {

            @Override
            protected Void doInBackground(Advertisement... params) {

                HttpURLConnection con = null;
                try {

                    Advertisement ad = params[0];
                    // A null or empty pixel means there is nothing to load. The empty string is
                    // also the marker written after a load, which keeps the pixel from being fired
                    // twice for the same stored ad.
                    if (ad.getTrackingPixel() != null && !"".equals(ad.getTrackingPixel())) {
                        LOG.d("Load tracking pixel: " + ad.getTrackingPixel());
                        con = HttpUtility.openUrlConnectionWithEtag(params[0].getTrackingPixel(), null);
                        // The pixel is cleared and the ad persisted right after the connection
                        // opens, so a second call for this ad takes the else branch. If opening
                        // throws IOException, both lines are skipped and the pixel stays set for a
                        // later try.
                        ad.setTrackingPixel(""); // Mark as loaded
                        AdvertisementObjectDao.update(ad);

                    }
                    else {
                        LOG.d("Tracking pixel was empty. Might be already loaded.");
                    }

                } catch (IOException e) {
                    // Failures are reported but not retried here. The ad keeps its pixel, so the
                    // next loadTrackingPixel call on it tries again.
                    ExceptionHandler.logAndSendException(e);
                } finally {
                    // con stays null when the pixel was empty or opening failed, hence the check
                    // before disconnect.
                    if(con != null) {
                        con.disconnect();
                    }
                }

                return null;
            }
        };

        task.execute(toTrack);

    }

    @Override
    public String buildRequestURI() {
        RequestUtil.getAndroidID(UYBApplication.get().getApplicationContext());

        Context context = UYBApplication.get();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getSize fills the Point with the display width and height in pixels. Each axis is then
        // converted separately by PixelConverterUtil before going into w and h.
        Point size = new Point();
        display.getSize(size);
        int width_dpi = size.x;
        int height_dpi = size.y;

        width_dpi = PixelConverterUtil.pxToDp_X(width_dpi);
        height_dpi = PixelConverterUtil.pxToDp_Y(height_dpi);

        StringBuilder builder = new StringBuilder();
        builder.append("http://wv.inner-active.mobi/simpleM2M/clientRequestWVBannerOnly?");
        builder.append("po=" + "559"); // int
        builder.append("&aid=" + INNER_ACTIVE_APPID); // string
        builder.append("&v=" + INNER_ACTIVE_SERVER_VERSION); // string
        builder.append("&w=" + width_dpi); // int
        builder.append("&h=" + height_dpi); // int
        // The network type is WIFI when isWifiNetworkAvailable returns true and 3G in every other
        // case.
        builder.append("&nt=" + (NetworkConnectionChecker.isWifiNetworkAvailable() ? "WIFI" : "3G")); // string
        builder.append("&f=" + INNER_ACTIVE_HTML_SERVING_ADS);
        builder.append("&bid=" + context.getPackageName());
        // The current time in milliseconds makes each request URL different from the one before.
        builder.append("&t=" + System.currentTimeMillis());

        String url = builder.toString();
        LOG.d("Request:\n" + url);

        return url;
    }

    @Override
    public Map<String, String> getListOfRequestProperties() {

        // No extra request headers are sent, and an empty map is returned rather than null.
        HashMap<String, String> listOfProperties = new HashMap<>();

        return listOfProperties;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    protected DownloadStrategy getDownloadStrategy() {
        // A new HttpDownloader wrapping this provider is built on every call instead of being kept
        // in a field.
        return new HttpDownloader(this);
    }

    @Override
    protected List<Advertisement> buildObjectsOutOfStringResponse(String response) throws NoAdvertisementFoundException, AdvertisementCreationException {
        // A successful read yields a list of exactly one ad. Anything
        // readAdvertisementOutOfResponse throws passes straight to the caller.
        List<Advertisement> adObjects = new ArrayList<>(1);

        Advertisement ad = InnerActiveResponseReader.readAdvertisementOutOfResponse(response);
        adObjects.add(ad);

        return adObjects;
    }
}
