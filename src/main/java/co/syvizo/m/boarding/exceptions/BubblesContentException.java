/*
 * Checked exception whose message is the string form of the given packs-details response, or
 * "null" when it is null.
 */
package co.syvizo.m.boarding.exceptions;

import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

public class BubblesContentException extends Exception {

    public BubblesContentException(GetPacksDetailsResponse response) {
        super("" + response);
    }

}
