/*
 * A RoboSpice request that downloads the terms for a pack. The constructor builds its URL from the
 * details response's terms URL, appending arguments without selected languages, and logs it under
 * the PackTerms route. If the URL cannot be built, it reports the problem and leaves baseUrl null,
 * so callers check isValid before running the request. loadDataFromNetwork sends a GET with
 * default headers and signing, then parses the body into GetPacksTermsResponse.
 */
package co.syvizo.m.getpacks.data.api;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.exceptions.SignConnectionException;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.net.MalformedURLException;

public class GetPacksTermsRequest extends GoogleHttpClientSpiceRequest<GetPacksTermsResponse> {

    private final static LLog LOG = LLogImpl.getLogger(GetPacksTermsRequest.class, true);

    private GenericUrl baseUrl;

    public GetPacksTermsRequest(GetPacksDetailsResponse resultFromPacksDetails, Context context) {
        super(GetPacksTermsResponse.class);

        try {
            String urlForTermDownload = ConstantsHttp.appendArguments(resultFromPacksDetails.getTermsUrl(), ConstantsHttp.UrlAppendMode.NoSelectedLanguages, context);
            GenericUrl termDownloadUrl = new GenericUrl(urlForTermDownload);
            this.baseUrl = ConstantsHttp.logAndReturn(termDownloadUrl, RouteIdentifier.PackTerms);
        } catch (IllegalArgumentException e) {
            ExceptionHandler.logAndSendException(new MalformedURLException("With url: " + resultFromPacksDetails.getTermsUrl()));
        }
    }

    public boolean isValid() {
        // False only when the constructor could not build the URL.
        return baseUrl != null;
    }

    @Override
    public GetPacksTermsResponse loadDataFromNetwork() throws IOException {
        LOG.d("Call web service " + baseUrl);
        HttpRequest request = getHttpRequestFactory().buildGetRequest(baseUrl);
        RoboSpiceRequestHeaderUtils.setDefaults(request);

        try {
            // A signing failure is reported first and then wrapped in IOException, because that is
            // the only checked exception this method declares.
            RoboSpiceRequestHeaderUtils.signPostIfPossible(request);
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            throw new IOException(e); //Convert
        }

        ObjectMapper mapper = new ObjectMapper();
        // Auto-detection is turned off for every accessor. Fields still bind because
        // GetPacksTermsResponse marks them with @JsonProperty, and explicit annotations win over
        // visibility settings.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        JsonFactory factory = mapper.getFactory();
        // Parses straight from the response content stream, without buffering it first.
        JsonParser parser = factory.createJsonParser(request.execute().getContent());
        GetPacksTermsResponse packsDetails = parser.readValueAs(GetPacksTermsResponse.class);
        return packsDetails;
    }
}
