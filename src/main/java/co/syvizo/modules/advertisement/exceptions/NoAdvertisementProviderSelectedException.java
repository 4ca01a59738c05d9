package co.syvizo.modules.advertisement.exceptions;

/**
 * The ad select dev switch is active but holds no provider.
 */
public class NoAdvertisementProviderSelectedException extends RuntimeException {
}
