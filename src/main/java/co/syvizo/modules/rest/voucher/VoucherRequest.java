/*
 * Body of the voucher post: a single code field serialized by Jackson.
 */
package co.syvizo.modules.rest.voucher;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VoucherRequest {

    @JsonProperty
    private String code;

    public VoucherRequest(String code)
    {
        this.code = code;
    }
}
