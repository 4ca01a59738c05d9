/*
 * Fetches the terms for a pack from the URL carried in a GetPacksDetailsResponse and parses them
 * into a GetPacksTermsResponse. The constructor resolves and logs the URL. If the URL cannot be
 * parsed, the request is left without one, which isValid reports. loadDataFromNetwork sends a
 * signed GET with the default headers and maps the body through Jackson.
 */
package co.syvizo.modules.getpacks.data.api;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.log.RouteLogger;
import co.syvizo.modules.rest.exceptions.SignConnectionException;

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

    private static final LLog LOG = LLog.getLogger(GetPacksTermsRequest.class);

    private GenericUrl baseUrl;

    public GetPacksTermsRequest(GetPacksDetailsResponse getPacksDetailsResponse) {
        super(GetPacksTermsResponse.class);

        try {
            String url = getPacksDetailsResponse.getTermsUrl();
            // The terms URL gets the shared arguments appended and is registered with the route
            // logger, whose return value becomes the base URL.
            this.baseUrl = RouteLogger.logAndReturn(new GenericUrl(ConstantsHttp.appendArguments(url)),
                    RouteLogger.RouteIdentifier.PackTermsRequest);
        } catch (IllegalArgumentException e) {
            // GenericUrl throws IllegalArgumentException for a malformed URL; it is reported as a
            // MalformedURLException and baseUrl stays null instead of the constructor failing.
            MalformedURLException urlException = new MalformedURLException("With url: " + getPacksDetailsResponse.getTermsUrl());
            ExceptionHandler.logAndSendException(urlException);
        }
    }

    public boolean isValid() {
        // False when the constructor could not build a URL from the terms link.
        return this.baseUrl != null;
    }

    @Override
    public GetPacksTermsResponse loadDataFromNetwork() throws IOException {
        LOG.d("Call web service " + this.baseUrl);



        HttpRequest request = getHttpRequestFactory().buildGetRequest(this.baseUrl);
        RoboSpiceRequestHeaderUtils.setDefaultHeaders(request);
        // Only signing failures are caught and wrapped; IOExceptions from executing the request or
        // parsing the reply propagate without being logged here.
        try {
            new RoboSpiceRequestHeaderUtils().signPostIfPossible(request);
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            throw new IOException(e);
        }

        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

        JsonFactory factory = mapper.getFactory();

        JsonParser jp = factory.createJsonParser(request.execute().getContent());

        GetPacksTermsResponse response = jp.readValueAs(GetPacksTermsResponse.class);

        return response;
    }

}
