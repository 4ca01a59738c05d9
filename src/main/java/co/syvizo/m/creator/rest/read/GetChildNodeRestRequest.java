/*
 * Builds and sends the GET that lists a node's children, and casts the reply to
 * GetChildNodeRestResponse. The route template's :nodeId, :sourceLangId and :lang placeholders are
 * filled from the parent node id, the source language id and the UI language code. The language
 * code is read once at construction, so a request keeps the locale it was made under, even across
 * retry. After the reply arrives, send stamps the request's source language on every returned
 * node. That lets any returned ChildNode go back into the second constructor to go one level
 * deeper with the same language.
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

public class GetChildNodeRestRequest implements Request<GetChildNodeRestResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(GetChildNodeRestRequest.class, false);
    private static final String URL_NODE_ID_ARG     = ":nodeId";
    private static final String URL_SOURCE_LANG_ID_ARG     = ":sourceLangId";
    private static final String URL_LANG_CODE_ARG   = ":lang";

    /**
     * Starts at 1 for the int constructor; the ChildNode constructor replaces it with that node's
     * id.
     */
    private int parentNode = 1;
    private final int sourceLanguageId;
    private final String resultLangCode;

    public GetChildNodeRestRequest(int sourceLanguageId)
    {
        this.sourceLanguageId = sourceLanguageId;
        this.resultLangCode = getResultLangCode();
    }

    public GetChildNodeRestRequest(ChildNode childNode)
    {
        // Delegating reads the language code the same way; the node's user-stamped language is
        // reused, not its server sourceLanguageId.
        this(childNode.getSourceLanguageIdByUser());
        this.parentNode = childNode.getId();
    }

    private String buildUrl()
    {
        LOG.v("buildUrl()");
        String resultUrl = ConstantsHttp.getFullUrl(getIdentifier());

        // String.replace swaps every occurrence of each placeholder. For a template
        // ':nodeId/:sourceLangId/:lang' with parentNode 5, language 3 and code 'en', the result is
        // '5/3/en'.
        resultUrl = resultUrl.replace(URL_NODE_ID_ARG, String.valueOf(parentNode));
        resultUrl = resultUrl.replace(URL_SOURCE_LANG_ID_ARG, String.valueOf(sourceLanguageId));
        resultUrl = resultUrl.replace(URL_LANG_CODE_ARG, resultLangCode);

        LOG.d("url == " + resultUrl);
        return resultUrl;
    }

    private String getResultLangCode()
    {
        String languageCodeFromUiLocale = UiLanguageController.getUiLocale().getLanguage();
        LOG.v("getResultLangCode() == " + languageCodeFromUiLocale);
        return languageCodeFromUiLocale;
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.Creator_GetChildNodes;
    }

    @Override
    public GetChildNodeRestResponse retry() throws RestClientSendException
    {
        LOG.v("retry()");
        return this.send();
    }

    @Override
    public GetChildNodeRestResponse send() throws RestClientSendException
    {
        LOG.v("send()");
        RestClient restClient = RestClientFactory.getRestClient(this.buildUrl());

        restClient.setRouteIdentifier(this.getIdentifier());
        GetChildNodeRestResponse restResponse = (GetChildNodeRestResponse) restClient.sendGetRequest(this.getIdentifier(), GetChildNodeRestResponse.class);
        // Without this stamping, returned nodes would keep the ChildNode default instead of the
        // language this request used.
        restResponse.setSourceLanguageByUser(this.sourceLanguageId);

        return restResponse;
    }
}
