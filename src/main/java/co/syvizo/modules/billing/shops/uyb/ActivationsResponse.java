package co.syvizo.modules.billing.shops.uyb;

import co.syvizo.modules.rest.newauth.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson deserialization target; activations stays null when the JSON has no such field.
 */
public class ActivationsResponse extends BasicResponse {

    public ActivationsResponse() {}

    @JsonProperty("activations")
    private Activation[] activations;

    public Activation[] getActivations() {
        return activations;
    }

}
