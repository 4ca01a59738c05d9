/*
 * Turns an ad response from this provider into an Advertisement holding only a provider name, a
 * target URL and an image URL, taken from the first anchor href and the first img src in the
 * markup. An empty response, the noAd request marker, or a response where either URL can't be
 * found all raise NoAdvertisementFoundException. Only a failed image download raises
 * AdvertisementCreationException.
 */
package co.syvizo.advertisement.provider.response;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.exception.AdvertisementCreationException;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.provider.MobFoxProvider;
import co.syvizo.exceptions.ImageDownloadFailedException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public final class MobFoxResponseReader {
	
	private static final LLog LOG = LLogImpl.getLogger(MobFoxResponseReader.class);

	/**
	 * Any attributes may come before href, and the value may use either quote. Without DOTALL, .*?
	 * does not cross a line break, so the tag up to href must sit on one line.
	 */
	private static final String URL_PREFIX_APOSTROPH = "<a .*?" + "href" + "=['\"]";

	private static final String IMAGE_PREFIX_APOSTROPH = "<img .*?" + "src" + "=['\"]";
	
	private MobFoxResponseReader() {}

	public static Advertisement readAdvertisementOutOfResponse(String response) throws NoAdvertisementFoundException, AdvertisementCreationException
	{
		LOG.v("RESPONSE: " + response);

		if (response.equals("") || response.contains("<request type=\"noAd\">") )
        {
            throw new NoAdvertisementFoundException("MobFox sent that currently no advertisements are avaible.");
        }

        MarkupLanguagePicker picker = new MarkupLanguagePicker(response);

        String targetURL = picker.getText(URL_PREFIX_APOSTROPH, MarkupLanguagePicker.REGEX_URL, "");
        String imageURL  = picker.getText(IMAGE_PREFIX_APOSTROPH, MarkupLanguagePicker.REGEX_URL, "");

        // Both URLs are required; if either is missing, the response counts as no ad rather than
        // as a creation error.
        if (targetURL.equals("") || imageURL.equals(""))
        {
            throw new NoAdvertisementFoundException("The MobFox provider was not able to extract the image and url, because of bad response!");
        }

        LOG.v("MobFoxResponseReader found url: " + targetURL + " and imagesrc: " + imageURL);

        Advertisement advertisement = new Advertisement();
        advertisement.setProvider("MobFox");
        advertisement.setTargetURL(targetURL);

        try {
            advertisement.setImageURLAndStartDownload(imageURL);
            return advertisement;
        } catch (ImageDownloadFailedException e) {
            throw new AdvertisementCreationException(MobFoxProvider.class.getSimpleName(), "Image download failed!", response, e);
        }
    }
}
