package co.syvizo.m.creator.rest.read;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One language the creator server offers, read from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreatorLanguage
{
    @JsonProperty
    private int id;
    @JsonProperty
    private String name;
}
