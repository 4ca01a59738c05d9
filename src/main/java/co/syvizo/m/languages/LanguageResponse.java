/*
 * Response body whose JSON "languages" array Jackson maps into a list of Language models, next to
 * the BasicResponse fields.
 */
package co.syvizo.m.languages;

import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LanguageResponse extends BasicResponse
{
	@JsonProperty("languages")
	List<Language> languages;
	
	public List<Language> getLanguages()
	{
		return languages;
	}
}
