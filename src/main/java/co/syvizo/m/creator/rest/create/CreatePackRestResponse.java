/*
 * Server reply to pack creation, adding the new pack's id to the basic response fields; the id is
 * null if the reply omits it.
 */
package co.syvizo.m.creator.rest.create;

import android.support.annotation.Nullable;

import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreatePackRestResponse extends BasicResponse {
    @JsonProperty
    private Integer packId;

    @Nullable
    public Integer getPackId() {
        return packId;
    }
}
