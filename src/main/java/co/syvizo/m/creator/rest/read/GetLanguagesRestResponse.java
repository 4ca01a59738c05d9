/*
 * Deserialized reply of the language route. getLanguages copies the languages array into a new
 * mutable list on every call. The list is empty when the field was absent or null, and callers can
 * change it without altering the stored array.
 */
package co.syvizo.m.creator.rest.read;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetLanguagesRestResponse extends BasicResponse
{
    private static final LLog LOG = LLogImpl.getLogger(GetLanguagesRestResponse.class, false);

    @JsonProperty
    private CreatorLanguage[] languages;

    public List<CreatorLanguage> getLanguages()
    {
        LOG.v("getLanguages()");
        List<CreatorLanguage> resultList = new ArrayList<>();
        if(languages != null)
        {
            resultList.addAll(Arrays.asList(languages));
        }

        return resultList;
    }
}
