/*
 * Subclass of BasicResponse that adds no fields or behaviour.
 */
package co.syvizo.m.sync.response;

import co.syvizo.m.comm.rest.api.BasicResponse;

public class BatchResponseBody extends BasicResponse
{

    public BatchResponseBody()
    {

    }
}
