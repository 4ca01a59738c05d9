package co.syvizo.modules.advertisement.misc.exceptions;

/**
 * An advertisement was tapped but has no ad or no link to open; the message names the ad.
 */
public class FaultyOnActionAdvertisementException extends RuntimeException {

    public FaultyOnActionAdvertisementException(Object advertisement) {
        super(String.valueOf(advertisement));
    }
}
