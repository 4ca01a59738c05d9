/*
 * Fetches one pack-listing page for a Target as a signed GET and binds the JSON to a
 * GetPacksResponse. The response is linked back to this request, which gives it the URL and the
 * install context taken from the Target. Its elements are checked for usable targets before it is
 * returned. Each instance also gets a sequence number in construction order.
 */
package co.syvizo.m.getpacks.data.api;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.SignConnectionException;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;

public class GetPacksRequest extends GoogleHttpClientSpiceRequest<GetPacksResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(GetPacksRequest.class, true);
    private final Target target;
    private final GenericUrl url;

    /**
     * Shared across all instances and incremented in the constructor, so the first request gets 0,
     * the next 1, and so on.
     */
    private static int requestCounterStatic = 0;
    private final int requestCounter;

    public GetPacksRequest(Context context, Target targetParam)
    {
        super(GetPacksResponse.class);
        this.target = targetParam;
        this.url = target.getUrl(context);

        requestCounter = requestCounterStatic;
        requestCounterStatic++;
    }

    // ============== ============== ==============
    // ============== Getter/Setter ==============
    // ============== ============== ==============

    public PackInstallContextBase getInstallContext() {
        return this.target.getPackInstallContext();
    }

    public int getRequestCounter() {
        return requestCounter;
    }

    /**
     * Returns the literal text "NULL" instead of null, for log and tracking output.
     */
    public String getUrl() {
        if (this.url == null) {
            return "NULL";
        } else {
            return this.url.toString();
        }
    }


    @Override
    public GetPacksResponse loadDataFromNetwork() throws IOException {

        try {
            LOG.i("loadDataFromNetwork() for " + url);

            // Headers are set up first, then the request is signed if possible; signing can throw
            // SignConnectionException.
            HttpRequest httpRequest = getHttpRequestFactory().buildGetRequest(url);
            RoboSpiceRequestHeaderUtils.setDefaults(httpRequest);
            RoboSpiceRequestHeaderUtils.signPostIfPossible(httpRequest);

            // With auto-detection off for every accessor, only @JsonProperty members are bound.
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

            JsonFactory jsonFactory = mapper.getFactory();
            JsonParser jsonParser = jsonFactory.createJsonParser(httpRequest.execute().getContent());

            GetPacksResponse response = jsonParser.readValueAs(getResultType());
            // setRequest must come first, because the response's rendering and install-context
            // methods read through this reference. Elements without a valid target are then
            // reported and pointed at the root node rather than dropped.
            response.setRequest(this);
            response.validateNonNullTargetsInElements(target);

            return response;
        } catch (IOException ioE) {
            ExceptionHandler.logAndSendException(ioE);
            throw ioE;
        } catch (SignConnectionException signE) {
            ExceptionHandler.logAndSendException(signE);
            throw new IOException(signE);
        }

    }


}
