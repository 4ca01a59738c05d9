/*
 * Deserialized body of the pack-name check; it carries an optional packId.
 */
package co.syvizo.m.creator.rest.read;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckPackNameRestResponse extends BasicResponse
{
    private static final LLog LOG = LLogImpl.getLogger(GetChildNodeRestResponse.class, false);

    @JsonProperty
    private Integer packId;

    /**
     * Returns true only when the reply held no packId, whether the key was absent or set to null.
     */
    public boolean isValid()
    {
        return packId == null;
    }
}
