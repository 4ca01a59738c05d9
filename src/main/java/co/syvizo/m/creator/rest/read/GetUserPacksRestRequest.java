/*
 * Builds and sends the GET for the user-packs route, and casts the reply to
 * GetUserPacksRestResponse. The route template's :lang placeholder gets the current UI locale's
 * language code, which is read fresh on each call. retry just sends again through the same path.
 */
package co.syvizo.m.creator.rest.read;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.languages.UiLanguageController;

public class GetUserPacksRestRequest implements Request<GetUserPacksRestResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(GetUserPacksRestRequest.class, false);
    private static final String URL_LANG_CODE_ARG   = ":lang";

    private String buildUrl()
    {
        String resultUrl = ConstantsHttp.getFullUrl(getIdentifier());

        String languageCodeFromUiLocale = UiLanguageController.getUiLocale().getLanguage();
        // String.replace swaps every ':lang', so a template that uses it twice gets the code in
        // both places.
        resultUrl = resultUrl.replace(URL_LANG_CODE_ARG, languageCodeFromUiLocale);

        LOG.v("buildUrl() == " + resultUrl);
        return resultUrl;
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.Creator_GetUserPacks;
    }

    @Override
    public GetUserPacksRestResponse retry() throws RestClientSendException
    {
        // The URL is rebuilt here, so a locale change between attempts changes the retried
        // request.
        return this.send();
    }

    @Override
    public GetUserPacksRestResponse send() throws RestClientSendException
    {
        LOG.v("send()");
        RestClient restClient = RestClientFactory.getRestClient(this.buildUrl());
        GetUserPacksRestResponse packsRestResponse = (GetUserPacksRestResponse) restClient.sendGetRequest(this.getIdentifier(), GetUserPacksRestResponse.class);
        return packsRestResponse;
    }
}
