/*
 * Checked exception whose message names the provider and the reason, optionally followed by the
 * server response. For provider "A" and reason "B" the message reads "Could not create an
 * advertisement for provider = A!" then a line "Reason: B", and the form with a response adds a
 * line "Response: ...".
 */
package co.syvizo.advertisement.exception;

public class AdvertisementCreationException extends Exception {

    public AdvertisementCreationException(String providerName, String reason) {
        super(createMessage(providerName, reason));
    }

    public AdvertisementCreationException(String providerName, String reason, Throwable throwable) {
        super(createMessage(providerName, reason), throwable);
    }

    public AdvertisementCreationException(String providerName, String reason, String response, Throwable throwable) {
        super (createMessage(providerName, reason, response), throwable);
    }

    private static String createMessage(String providerName, String reason) {
        return "Could not create an advertisement for provider = " + providerName + "!" + "\n" + "Reason: " + reason;
    }

    private static String createMessage(String providerName, String reason, String response) {
        return createMessage(providerName, reason) + "\n" + "Response: " + response;
    }
}
