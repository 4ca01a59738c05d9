/*
 * Turns a raw ad response into an Advertisement by pulling the click-through URL, the image URL
 * and the impression tracking pixel out of the markup through regex matches in
 * MarkupLanguagePicker. An empty response, or one containing "House Ad", is reported as no ad
 * available. A missing target or image URL, or a failed image download, is reported as a creation
 * failure. The image download is started before the tracking pixel is stored on the Advertisement.
 */
package co.syvizo.advertisement.provider.response;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.exception.AdvertisementCreationException;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.provider.InnerActiveProvider;
import co.syvizo.exceptions.ImageDownloadFailedException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public final class InnerActiveResponseReader {

    private static final LLog LOG = LLogImpl.getLogger(InnerActiveResponseReader.class);
    private static final boolean DEBUG = false;


    private static final String URL_PREFIX_APOSTROPH = "<a href=\"";
    /**
     * The prefix is regex, not literal text: (?s) lets .*? cross line breaks, so the URL taken is
     * the src of the first img that follows the start of an anchor.
     */
    private static final String IMAGE_LINK_PREFIX = "(?s)<a href.*?<img.*? src=\"";
    private static final String IMAGE_LINK_POSTFIX = "";


    /**
     * The parentheses are escaped because this prefix is compiled as part of a regex.
     */
    private static final String TRACKING_PX_PREFIX = "\\('iaIImpressionTrackingPixel'\\).src = \"";

    private InnerActiveResponseReader() {
    }

    /**
     * response must not be null, since equals is called on it before anything else.
     */
    public static Advertisement readAdvertisementOutOfResponse(String response) throws NoAdvertisementFoundException, AdvertisementCreationException {

        if (response.equals("") || response.contains("House Ad")) {
            throw new NoAdvertisementFoundException("InnerActive sent that currently no advertisements are available.");
        }

        MarkupLanguagePicker picker = new MarkupLanguagePicker(response);

        /// get target url ///
        String regex = MarkupLanguagePicker.REGEX_URL;
        String targetURL = picker.getText(URL_PREFIX_APOSTROPH, regex, "");

        if ("".equals(targetURL)) {
            throw new AdvertisementCreationException(InnerActiveProvider.class.getSimpleName(), "No targetURL: " + response);
        }
        if (targetURL.isEmpty()) {
            throw new AdvertisementCreationException(InnerActiveProvider.class.getSimpleName(),
                    "targetURL is empty! (The URL in the response was: \"" + targetURL + "\")");
        }

        /// get imagesrc url ///
        String imageURL = picker.getText(IMAGE_LINK_PREFIX, regex, "");
        if ("".equals(imageURL)) {
            throw new AdvertisementCreationException(InnerActiveProvider.class.getSimpleName(), "No imageURL :" + response);
        }

        // This one is not checked: when the pixel script is absent, the picker returns an empty
        // string and that is what gets stored as the tracking pixel.
        String trackingPx = picker.getText(TRACKING_PX_PREFIX, regex, "");

        Advertisement advertisement = new Advertisement();
        advertisement.setProvider("InnerActive");
        advertisement.setTargetURL(targetURL);
        try {
            advertisement.setImageURLAndStartDownload(imageURL);
        } catch (ImageDownloadFailedException e) {
            throw new AdvertisementCreationException(InnerActiveProvider.class.getSimpleName(), "Image download failed!", response, e);
        }

        advertisement.setTrackingPixel(trackingPx);

        LOG.d(advertisement.toString());

        return advertisement;
    }

}
