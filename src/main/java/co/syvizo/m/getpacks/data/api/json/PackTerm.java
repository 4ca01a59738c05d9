/*
 * Holds one question and answer pair decoded from JSON, exposed read-only through its getters;
 * unknown JSON fields are ignored.
 */
package co.syvizo.m.getpacks.data.api.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackTerm {

    @JsonProperty
    private String question;

    @JsonProperty
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }
}
