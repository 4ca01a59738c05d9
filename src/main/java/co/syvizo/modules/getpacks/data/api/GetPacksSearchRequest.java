/*
 * Sends a search query to the search endpoint and parses the JSON reply into a
 * GetPacksSearchResponse. The URL is fixed in the constructor. loadDataFromNetwork, the RoboSpice
 * request hook, sends a signed GET with the default headers and maps the body through Jackson.
 */
package co.syvizo.modules.getpacks.data.api;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.modules.log.LLog;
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

public class GetPacksSearchRequest extends GoogleHttpClientSpiceRequest<GetPacksSearchResponse> {

    private static final LLog LOG = LLog.getLogger(GetPacksSearchRequest.class);

    private final String target;

    public GetPacksSearchRequest(String queryText) {
        super(GetPacksSearchResponse.class);

        // Queries shorter than two characters are rejected here, so no request object exists for
        // them; a null query throws a NullPointerException on this call.
        if (queryText.length() < 2) {
            throw new IllegalArgumentException("Query text has to be at least 2 characters long!");
        }

        target = ConstantsHttp.getSearchUrl(queryText);
    }

    @Override
    public GetPacksSearchResponse loadDataFromNetwork() throws IOException {
        try {
            LOG.i("loadDataFromNetwork() for " + target);

            HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(target));
            RoboSpiceRequestHeaderUtils.setDefaultHeaders(request);

            new RoboSpiceRequestHeaderUtils().signPostIfPossible(request);

            ObjectMapper mapper = new ObjectMapper();

            // Auto-detection is switched off, so Jackson binds only members marked with
            // @JsonProperty, such as title and elements in the response class.
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

            JsonFactory factory = mapper.getFactory();

            JsonParser jp = factory.createJsonParser(request.execute().getContent());


            // getResultType() is the class handed to the super constructor,
            // GetPacksSearchResponse.
            GetPacksSearchResponse response = jp.readValueAs(getResultType());

            return response;
        } catch (IOException e) {
            // Network and parse failures are logged together with the URL and then rethrown
            // unchanged.
            LOG.w("URL threw IOException" + target);
            ExceptionHandler.logExceptionInSingleLine(e);
            throw e;
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            // Wrapping lets signing failures reach callers as IOException, the same type as the
            // other failures of this method.
            throw new IOException(e);
        }
    }
}
