/*
 * Adds to BasicResponse, which supplies the error flag, status code and headers, the language list
 * read from the JSON "languages" field.
 */
package co.syvizo.modules.languages;

import co.syvizo.database.model.Language;
import co.syvizo.modules.rest.newauth.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Response Deserialization for languages of requests
 */
public class LanguageResponse extends BasicResponse {

    @JsonProperty("languages")
    List<Language> languages;

    public List<Language> getLanguages() {
        return this.languages;
    }

}
