/*
 * Fetches the detail record of one pack by id and returns it as a GetPacksDetailsResponse. The
 * RoboSpice path, loadDataFromNetwork, sets the default headers, signs the GET, parses the JSON
 * stream and then stamps the launching intent's section id onto the result. The static
 * tryLoadFromNetwork is a standalone OkHttp path that sends the request without those headers or
 * signing, and it returns null instead of throwing.
 */
package co.syvizo.modules.getpacks.data.api;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.intents.simple.Show_A07_GetPackIntent;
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
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GetPacksDetailsRequest extends GoogleHttpClientSpiceRequest<GetPacksDetailsResponse> {

    private static final LLog LOG = LLog.getLogger(GetPacksDetailsRequest.class);

    /**
     * Stays -1 when the request is built from a bare pack id, which equals
     * GetPacksDetailsResponse.NO_SECTION once it is copied onto the response.
     */
    private int sectionId = -1;
    private int packId;

    private GetPacksDetailsRequest(int packId) {
        super(GetPacksDetailsResponse.class);
        this.packId = packId;
    }

    public GetPacksDetailsRequest(Show_A07_GetPackIntent getPackIntent) {
        super(GetPacksDetailsResponse.class);
        this.packId = getPackIntent.getPackId();
        this.sectionId = getPackIntent.getSectionId();
    }

    @Override
    public GetPacksDetailsResponse loadDataFromNetwork() throws IOException {
        GenericUrl url = ConstantsHttp.getDetailsUrl(packId);

        LOG.d("Call web service " + url);

        HttpRequest request = this.getHttpRequestFactory().buildGetRequest(url);
        RoboSpiceRequestHeaderUtils.setDefaultHeaders(request);

        try {
            // A signing failure is reported and then wrapped in IOException, the only checked
            // exception this override may throw, so the caller receives it the same way as an I/O
            // failure.
            new RoboSpiceRequestHeaderUtils().signPostIfPossible(request);
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            throw new IOException(e);
        }

        ObjectMapper mapper = new ObjectMapper();
        // With every kind of auto-detection switched off, only members marked @JsonProperty in the
        // response class are bound, and the class annotation ignores unknown JSON keys.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        JsonFactory factory = mapper.getFactory();
        JsonParser parser = factory.createJsonParser(request.execute().getContent());

        GetPacksDetailsResponse contributorDataResponse = parser.readValueAs(GetPacksDetailsResponse.class);
        // The section is not read from the JSON, so it has to be set after parsing; a value of -1
        // here means there is no target section.
        contributorDataResponse.setSectionId(sectionId);
        LOG.i("Response: " + contributorDataResponse);
        return contributorDataResponse;
    }

    @Override
    public String toString() {
        return "GetPacksDetailsRequest" + " | SectId: " + sectionId + " | PackId: " + this.packId;
    }

    /**
     * Returns null when the call throws IOException or the status is not successful, and the body
     * is read before the status is checked. The result keeps sectionId at NO_SECTION because
     * nothing in this path sets it.
     */
    public static GetPacksDetailsResponse tryLoadFromNetwork(int packId) {
        GetPacksDetailsResponse contributorDataResponse = null;
        try {
            GenericUrl url = ConstantsHttp.getDetailsUrl(packId);
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url.toString()).build();
            request.cacheControl().noCache();
            OkHttpClient client = new OkHttpClient();

            Response response = client.newCall(request).execute();
            String responseString = response.body().string();
            if (response.isSuccessful()) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
                mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
                contributorDataResponse = mapper.readValue(responseString, GetPacksDetailsResponse.class);
            }
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return contributorDataResponse;
    }
}
