/*
 * Response type with no fields beyond those of BasicResponse.
 */
package co.syvizo.m.synchronization.batch.response;

import co.syvizo.m.application.rest.newauth.api.BasicResponse;

public class BatchResponseBody extends BasicResponse {
    public BatchResponseBody() {
    }
}
