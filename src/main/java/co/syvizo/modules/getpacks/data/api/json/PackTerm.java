/*
 * Plain question-and-answer pair read from JSON; unknown keys are ignored, and an absent key makes
 * the matching getter return null.
 */
package co.syvizo.modules.getpacks.data.api.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackTerm {

    @JsonProperty
    private String question;
    @JsonProperty
    private String answer;

    public PackTerm() {
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
