/*
 * Jackson response body extending BasicResponse that holds the activations array; getActivations
 * returns null when the field is absent, which UybShop checks for.
 */
package co.syvizo.modules.billing.shops.uyb;

import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.payment.data.Activation;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ActivationsResponse extends BasicResponse {

    public ActivationsResponse() {}

    @JsonProperty("activations")
    private Activation[] activations;

    public Activation[] getActivations() {
        return activations;
    }

}
