/*
 * Checked exception carrying a short reason when a rest client key write is refused.
 */
package co.syvizo.modules.rest.exceptions;

public class RestClientKeyUpdateException extends Exception {

    public RestClientKeyUpdateException(String nullUpdateTry) {
        super(nullUpdateTry);
    }
}
