/*
 * Builds and sends the GET for the language list, and casts the reply to GetLanguagesRestResponse.
 * The route's :lang placeholder gets the language code of the current UI locale. The request holds
 * no state and reads the locale again inside buildUrl, so each send or retry uses whatever locale
 * is active at that moment.
 */
package co.syvizo.m.creator.rest.read;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.languages.UiLanguageController;

public class GetLanguagesRestRequest implements Request<GetLanguagesRestResponse>
{
    private static final String URL_LANG_CODE_ARG   = ":lang";

    private String buildUrl()
    {
        String resultUrl = ConstantsHttp.getFullUrl(getIdentifier());

        // Locale.getLanguage gives only the lowercase language code without a country, e.g. 'de'
        // for German (Germany), so regional variants share one URL.
        String languageCodeFromUiLocale = UiLanguageController.getUiLocale().getLanguage();
        resultUrl = resultUrl.replace(URL_LANG_CODE_ARG, languageCodeFromUiLocale);

        return resultUrl;
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.Creator_GetLanguages;
    }

    @Override
    public GetLanguagesRestResponse retry() throws RestClientSendException
    {
        return this.send();
    }

    @Override
    public GetLanguagesRestResponse send() throws RestClientSendException
    {
        RestClient restClient = RestClientFactory.getRestClient(this.buildUrl());
        restClient.setRouteIdentifier(this.getIdentifier());
        GetLanguagesRestResponse availableLanguagesRestResponse = (GetLanguagesRestResponse) restClient.sendGetRequest(getIdentifier(), GetLanguagesRestResponse.class);
        return availableLanguagesRestResponse;
    }
}
