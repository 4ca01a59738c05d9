/*
 * Empty subtype of BasicResponse that adds no fields of its own.
 */
package co.syvizo.modules.batch.response;

import co.syvizo.modules.rest.newauth.api.BasicResponse;

public class BatchResponseBody extends BasicResponse {
}
