/*
 * Supplies the lockscreen shoutbar placement with locally built ads, with no network fetch. Its
 * download strategy returns an empty string, so each base-class download attempt calls
 * buildObjectsOutOfStringResponse, which ignores the text and adds identical ads until the cache
 * holds five. Each ad's target URL depends on the app language. Because the build status is always
 * true, the base update loop keeps running until the cache reaches its maximum or the attempt
 * limit runs out.
 */
package co.syvizo.advertisement.provider;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.downloader.DownloadStrategy;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This provider deliveres Amazon advertisements.
 */
public class AmazonProvider extends AbstractProvider {

    //region - Members
    private static final long TIME_BETWEEN_DOWNLOADS_WIFI = 1;
    /**
     * Both intervals are one minute, which the base class turns into 60000 ms between time-based
     * updates.
     */
    private static final long TIME_BETWEEN_DOWNLOADS_MOBIL = 1;

    private static final int MAX_CACHESIZE_MOBIL = 5;
    /**
     * The base class forces an update once the cache drops below two items, then fills it up to
     * five.
     */
    private static final int MIN_CACHESIZE_MOBIL = 2;

    private static final int MAX_CACHESIZE_WIFI = 5;
    private static final int MIN_CACHESIZE_WIFI = 2;

    public static final String PROVIDER_NAME = "AmazonDefault";
    /**
     * The limit is checked only on a mobile network, against today's stored count of mobile
     * downloads; the count must exceed 1000 to block an update.
     */
    private static final int MAX_DOWNLOADS_PER_DAY_MOBIL = 1000;
    /**
     * Compared in minutes through isExpired when outdated ads are deleted before each update.
     */
    private static final long MAX_LIVETIME_INMIN = 90000000;
    //endregion //

    //region - Constructor
    public AmazonProvider() {
        super(PROVIDER_NAME);
    }
    //endregion

    @Override
    public boolean isSupporting(AdvertisementPlacementType type) {
        return type.equals(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL);
    }

    @Override
    protected boolean doesObjectCompareToType(Advertisement object, AdvertisementPlacementType type) {
        // The object is ignored, so for this placement the first cached ad always matches and is
        // the one returned and removed.
        return type.equals(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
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
    public int getMaxCacheSizeWifi() {
        return MAX_CACHESIZE_WIFI;
    }

    @Override
    public int getMinCacheSizeMobile() {
        return MIN_CACHESIZE_MOBIL;
    }

    @Override
    public int getMaxCacheSizeMobile() {
        return MAX_CACHESIZE_MOBIL;
    }

    @Override
    protected int getMaxDownloadsPerDayInMobil() {
        return MAX_DOWNLOADS_PER_DAY_MOBIL;
    }

    @Override
    protected void prepareForUpdate() {
        //void method
    }

    @Override
    protected boolean wasAdvertisementObjectBuiltSuccessful() {
        // Always true, so the update loop's only stop conditions are reaching the maximum cache
        // size or using up the attempts.
        return true;
    }

    @Override
    protected void resetLastBuiltStatus() {
        //void method
    }

    @Override
    protected DownloadStrategy getDownloadStrategy() {
        return new DownloadStrategy() {
            @Override
            public String update() {
                // Returns the empty string on every call; the base class's entity replacement
                // leaves it unchanged.
                return "";
            }
        };
    }

    @Override
    protected List<Advertisement> buildObjectsOutOfStringResponse(String response) {
        List<Advertisement> newAmazonLinks = new ArrayList<>();

        // Uses the Wi-Fi maximum whatever the connection; mobile has the same value of 5. For
        // example, a cache of 3 gets 2 new ads, and a cache of 5 or more gets none.
        int maxObjects = MAX_CACHESIZE_WIFI - getCache().getSize();

        for (int i = 0; i < maxObjects; i++) {
            newAmazonLinks.add(buildAmazonAd());
        }

        return newAmazonLinks;
    }

    private Advertisement buildAmazonAd() {
        Advertisement amazonLink = new Advertisement();
        amazonLink.setTargetURL(getLocaleDependendURL());
        amazonLink.setText("Kindle for 49 € only!");
        amazonLink.setTitle("Kindle for 49 € only!");
        amazonLink.setProvider(PROVIDER_NAME);
        return amazonLink;
    }

    private String getLocaleDependendURL() {

        String defaultLang = Locale.getDefault().getLanguage();
        // The app-language preference falls back to the device's default language.
        String appLang = UYBPreference.getPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE, defaultLang);

        if (appLang.equals("en")) {
            return "http://www.amazon.co.uk/gp/product/B007HCCOD0?ie=UTF8&camp=1638&creativeASIN=B007HCCOD0&linkCode=xm2&tag=ASSOCIATE_TAG_UK";
        } else if (appLang.equals("fr")) {
            return "http://www.amazon.fr/gp/product/B007HCCOD0?ie=UTF8&camp=1638&creativeASIN=B007HCCOD0&linkCode=xm2&tag=ASSOCIATE_TAG_FR";
        } else if (appLang.equals("es")) {
            return "http://www.amazon.es/gp/product/B007HCCOD0?ie=UTF8&camp=1638&creativeASIN=B007HCCOD0&linkCode=xm2&tag=ASSOCIATE_TAG_ES";
        } else if (appLang.equals("it")) {
            return "http://www.amazon.it/gp/product/B007HCCOD0?ie=UTF8&camp=1638&creativeASIN=B007HCCOD0&linkCode=xm2&tag=ASSOCIATE_TAG_IT";
        } else {
            return "http://www.amazon.co.uk/gp/product/B007HCCOD0?ie=UTF8&camp=1638&creativeASIN=B007HCCOD0&linkCode=xm2&tag=ASSOCIATE_TAG_UK";
        }
    }

    @Override
    public long getMaxLifetimeInMin() {
        return MAX_LIVETIME_INMIN;
    }
}
