/*
 * Target for the terms download JSON: an id, a term count and the list of terms, with unknown
 * properties ignored. The list starts out empty, so a response without "terms" leaves an empty
 * list rather than null.
 */
package co.syvizo.m.getpacks.data.api;

import co.syvizo.m.getpacks.data.api.json.PackTerm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Term-Count JSON from the server
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPacksTermsResponse {

    @JsonProperty
    private int id;

    @JsonProperty
    private int termCount;

    @JsonProperty
    private List<PackTerm> terms = new ArrayList<PackTerm>();

    public int getId() {
        return id;
    }

    public int getTermCount() {
        return termCount;
    }

    public List<PackTerm> getTerms() {
        return terms;
    }
}
