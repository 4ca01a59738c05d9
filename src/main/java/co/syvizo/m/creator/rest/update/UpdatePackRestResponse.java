/*
 * Reports a pack update as done exactly when the base response reports success.
 */
package co.syvizo.m.creator.rest.update;

import co.syvizo.m.comm.rest.api.BasicResponse;

public class UpdatePackRestResponse extends BasicResponse {
    public boolean didUpdate() {
        return wasSuccess();
    }
}
