/*
 * Jackson target for the terms reply: the pack id, a term count and the list of PackTerm entries,
 * with unknown keys ignored.
 */
package co.syvizo.modules.getpacks.data.api;

import co.syvizo.modules.getpacks.data.api.json.PackTerm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPacksTermsResponse {

    @JsonProperty
    private int id;

    @JsonProperty
    private int termCount;

    /**
     * Starts as an empty list so getTerms does not return null when the reply has no "terms" key.
     */
    @JsonProperty
    private List<PackTerm> terms = new ArrayList<PackTerm>();

    public List<PackTerm> getTerms() {
        return terms;
    }

    public int getId() {
        return id;
    }

    public int getTermCount() {
        return termCount;
    }

}
