/*
 * Response body for a language list: Jackson fills the languages field from the JSON "languages"
 * array, and the getter returns that field itself.
 */
package co.syvizo.m.languages.spice;

import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LanguageResponse extends BasicResponse
{
    /**
     * Stays null when the JSON has no "languages" key.
     */
    @JsonProperty("languages")
    List<Language> languages;

    public List<Language> getLanguages()
    {
        return this.languages;
    }
}
