/*
 * Loads a marketplace listing for a Target and returns it as a GetPacksResponse; the Target is the
 * root node by default or the one carried by a browsing intent. loadDataFromNetwork sets the
 * default headers, signs the GET, parses the JSON, attaches the target's bundle and passes the
 * target's text to checkAndFixNullTarget. Each constructor overwrites the static lastPostfix, so
 * getPostfixForAnalytics reports the most recently constructed request, which is not necessarily
 * the one that is running.
 */
package co.syvizo.modules.getpacks.data.api;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.getpacks.data.MarketplaceBundle;
import co.syvizo.modules.getpacks.data.api.json.Target;
import co.syvizo.modules.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.SignConnectionException;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.HttpRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;

public class GetPacksRequest extends GoogleHttpClientSpiceRequest<GetPacksResponse> {

    private static final LLog LOG = LLog.getLogger(GetPacksRequest.class);

    private Target target;
    /**
     * Static and shared by all instances, and only the constructors write it.
     */
    private static String lastPostfix = "";
    private MarketplaceBundle bundle = new MarketplaceBundle();


    public GetPacksRequest() {
        super(GetPacksResponse.class);
        this.target = new Target().setTarget(ConstantsHttp.getRootNode());
        lastPostfix = target.getPostfixForAnalytics();
    }

    public GetPacksRequest(Show_A09_BrowsingFullscreenIntent intent) {
        super(GetPacksResponse.class);
        if(null == intent) {
            // Only meaningful for debug reasons; falls back to the root node.
            LOG.w("Only valid if started for debug reasons");
            this.target = new Target().setTarget(ConstantsHttp.getRootNode());
        } else {
            this.target = intent.getTarget();
        }

        // Set after the target is chosen, so a null intent records the root node's postfix.
        lastPostfix = target.getPostfixForAnalytics();
    }

    @Override
    public GetPacksResponse loadDataFromNetwork() throws IOException {
        try {
            LOG.i("loadDataFromNetwork() for " + target);
            HttpRequest request = this.getHttpRequestFactory().buildGetRequest(target.getUrl());
            RoboSpiceRequestHeaderUtils.setDefaultHeaders(request);

            new RoboSpiceRequestHeaderUtils().signPostIfPossible(request);

            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
            JsonFactory factory = mapper.getFactory();
            JsonParser parser = factory.createJsonParser(request.execute().getContent());
            GetPacksResponse response = parser.readValueAs(getResultType());
            // The target's bundle is attached after parsing and before the null-target check.
            response.setBundle(target.tryGetBundle());

            response.checkAndFixNullTarget(this.target.toString());

            return response;
        } catch (IOException e) {
            // Logs the failing URL and rethrows. A signing failure is reported and wrapped as
            // IOException, so both kinds of failure leave through the declared exception.
            LOG.w("URL threw IOException" + target.getUrl().toString());
            ExceptionHandler.logExceptionInSingleLine(e);
            throw e;
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            throw new IOException(e);
        }
    }

    /**
     * Returns the analytics postfix of the target of the most recently created request.
     *
     * @return postfix for analytics
     */
    public static String getPostfixForAnalytics() {
        return lastPostfix;
    }

}
