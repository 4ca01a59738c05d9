/*
 * Jackson-mapped body of the activations GET; getActivations returns null when the JSON has no
 * activations field, and the caller treats that as failure.
 */
package co.syvizo.m.payment.requests;

import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.payment.data.Activation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PurchaseDownsyncResponse extends BasicResponse {

    @JsonProperty("activations")
    private List<Activation> activations;

    public PurchaseDownsyncResponse() {
        super();
    }

    public List<Activation> getActivations() {
        return activations;
    }
}
