/*
 * Persists one advertisement as a row of the advertisement_objects table through ORMLite field
 * annotations, holding its title, text, image, target, provider and tracking-pixel strings. Every
 * string field starts as an empty string, so a new instance returns "" from its getters until a
 * setter changes it. Setting the image URL through setImageURLAndStartDownload also fetches the
 * image into the ad_images folder and records its file name. The age check relies on the creation
 * timestamp inherited from SequentialModelParent.
 */
package co.syvizo.advertisement;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.exceptions.ImageDownloadFailedException;
import co.syvizo.network.ImageDownloader;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.log.LLogImpl;

@DatabaseTable(tableName = Advertisement.TABLE_NAME)
public class Advertisement extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(Advertisement.class);

    public static final String PROVIDER_ROW_NAME = "provider";
    public static final String TABLE_NAME = "advertisement_objects";
    public static final String TRACKING_PIXEL = "trackingPixel";

    @DatabaseField
    private String title = "";

    @DatabaseField
    private String text = "";

    @DatabaseField
    private String imageURL = "";

    @DatabaseField
    private String imageName = "";

    @DatabaseField
    private String targetURL = "";

    @DatabaseField
    private String provider = "";

    @DatabaseField
    private String trackingPixel = "";

    public Advertisement() {
        super();
    }

    @Override
    public String toString() {
        return String.format(
                "Advertisement: \n" +
                        "   Title: %s \n" +
                        "   Text: %s \n" +
                        "   ImageURL: %s \n" +
                        "   ImageName: %s \n" +
                        "   TargetURL: %s \n" +
                        "   Provider: %s \n" +
                        "   TrackingPixel: %s \n" ,
                title, text, imageURL, imageName, targetURL,
                provider, trackingPixel);
    }

    /*Title*/
    public String getTitle() {
        return this.title;
    }

    /**
     * Strips every soft hyphen (U+00AD) with a literal replacement and returns a new string; the
     * stored title keeps them.
     */
    public String getTitleWithoutSoftHyphen() {
        return this.title.replace("\u00ad", "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /*Text*/
    public String getText() {
        return this.text;
    }

    /**
     * Gives the same kind of result as for the title, but through replaceAll, where the soft
     * hyphen is matched as a one-character regular expression.
     */
    public String getTextWithoutSoftHyphen() {
        return this.text.replaceAll("\u00ad", "");
    }

    public void setText(String text) {
        this.text = text;
    }

    /*TargetURL*/
    public String getTargetURL() {
        return this.targetURL;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }

    /*Provider*/
    public String getProvider() {
        return this.provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /*Image*/
    public String getImageURL() {
        return this.imageURL;
    }

    /**
     * The URL is stored before the download starts, so the field is already updated even if
     * downloadImage throws.
     */
    public void setImageURLAndStartDownload(String imageURL) throws ImageDownloadFailedException {
        this.imageURL = imageURL;
        downloadImage(imageURL);
    }

    public String getPathFromDownloadedImage() {
        return "ad_images" + imageName;
    }

    /**
     * imageName is assigned before run is called, so it already holds the new name if run throws
     * afterwards.
     */
    public void downloadImage(String imageURL) throws ImageDownloadFailedException {
        ImageDownloader imageDownloader = new ImageDownloader(imageURL, "ad_images");
        imageName = ImageDownloader.getImageName(imageURL);
        imageDownloader.run();
    }

    /**
     * @return true, if the object has no provider
     */
    public boolean isEmpty() {
        // Only the provider decides this, so a fresh instance counts as empty until setProvider
        // gives it a non-empty value.
        return this.provider.equals("");
    }

    /*Image Name*/
    public String getImageName() {
        return this.imageName;
    }

    /**
     * check, how old this ad is.
     *
     * @param maxLiveTimeInMin the maximal live time in minutes until the ad is expired
     * @return true, if the time since creation is greater than maxLiveTimeInMin
     */
    public boolean isExpired(long maxLiveTimeInMin) {
        // The comparison is strict: with maxLiveTimeInMin 1, an ad 119 seconds old has a live time
        // of 1 and is not expired, while at 120 seconds its live time is 2 and it is.
        return getCurrentLiveTimeInMin() > maxLiveTimeInMin;
    }

    private long getCurrentLiveTimeInMin() {
        final long millisecondsInMinute = 60000L;
        // getCreatedAtDevice is used as epoch milliseconds here, and integer division drops any
        // partial minute.
        long difference = System.currentTimeMillis() - getCreatedAtDevice();
        return difference / millisecondsInMinute;
    }

    /*TrackingPixel*/
    public String getTrackingPixel() {
        return this.trackingPixel;
    }

    public void setTrackingPixel(String trackingPixelUrl) {
        this.trackingPixel = trackingPixelUrl;
    }

    /**
     * A null argument returns false; imageURL and trackingPixel are not compared, so two ads that
     * differ only there count as the same ad.
     */
    public boolean sameAd(Advertisement advertisement) {
        if (advertisement != null &&
                targetURL.equals(advertisement.targetURL) &&
                imageName.equals(advertisement.imageName) &&
                title.equals(advertisement.title) &&
                text.equals(advertisement.text) &&
                provider.equals(advertisement.provider)) {
            return true;
        }
        return false;
    }
}
