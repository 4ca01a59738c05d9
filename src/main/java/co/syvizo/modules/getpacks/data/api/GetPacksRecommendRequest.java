/*
 * Asks the server for one pack recommendation and parses the answer into a
 * GetPacksDetailsResponse. The constructor builds the target URL once from the given packs, all
 * installed packs from PackDao and the rejected pack ids, so later installs or rejections need a
 * new request. loadDataFromNetwork is the RoboSpice path with default headers and signing, and
 * every failure leaves it as IOException. tryLoadFromNetwork makes a plain OkHttp call and reports
 * failures as PackRecommendException tagged IoGeneric, WithErrorCode or JSon.
 */
package co.syvizo.modules.getpacks.data.api;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.RejectedPackRecommendationDao;
import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.modules.getpacks.exceptions.PackRecommendException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.SignConnectionException;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class GetPacksRecommendRequest extends GoogleHttpClientSpiceRequest<GetPacksDetailsResponse> {

    private final static LLog LOG = LLog.getLogger(GetPacksRecommendRequest.class);

    /**
     * Fixed at construction, so both load methods request this same URL.
     */
    private final GenericUrl target;

    public GetPacksRecommendRequest(List<Pack> recommends) {
        super(GetPacksDetailsResponse.class);

        List<Pack> installedPacks = PackDao.queryForAll();
        List<Integer> rejectedIds = RejectedPackRecommendationDao.getRejectedPackIDs();

        target = ConstantsHttp.getRecommendUrl(recommends, installedPacks, rejectedIds);
    }

    @Override
    public GetPacksDetailsResponse loadDataFromNetwork() throws IOException {
        try {
            LOG.i("loadDataFromNetwork() for " + target);
            HttpRequest request = this.getHttpRequestFactory().buildGetRequest(target);
            RoboSpiceRequestHeaderUtils.setDefaultHeaders(request);

            new RoboSpiceRequestHeaderUtils().signPostIfPossible(request);

            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
            JsonFactory factory = mapper.getFactory();
            JsonParser parser = factory.createJsonParser(request.execute().getContent());
            // getResultType is GetPacksDetailsResponse, the type passed to the superclass
            // constructor.
            GetPacksDetailsResponse response = parser.readValueAs(getResultType());
            return response;
        } catch (IOException e) {
            LOG.w("URL threw IOException" + target);
            ExceptionHandler.logExceptionInSingleLine(e);
            throw e;
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
            throw new IOException(e);
        }
    }

    public GetPacksDetailsResponse tryLoadFromNetwork() throws PackRecommendException {
        String url = target.toString();
        LOG.i("tryLoadFromNetwork() for " + url);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).build();
        request.cacheControl().noCache();
        OkHttpClient client = new OkHttpClient();

        Response httpResponse;
        String responseString;
        try {
            httpResponse = client.newCall(request).execute();
            // The whole body is read before the status is checked, and the string is used only for
            // parsing or to attach to a JSON error.
            responseString = httpResponse.body().string();
        } catch (IOException e) {
            throw new PackRecommendException(url, e, PackRecommendException.Type.IoGeneric);
        }

        // A status that is not successful, such as 404, becomes a WithErrorCode exception carrying
        // that code, and no parsing is attempted.
        if (!httpResponse.isSuccessful()) {
            int errorCode = httpResponse.code();
            throw new PackRecommendException(target.toURL().toString(), errorCode, PackRecommendException.Type.WithErrorCode);
        }

        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
            return mapper.readValue(responseString, GetPacksDetailsResponse.class);
        } catch (JsonMappingException e) {
            throw new PackRecommendException(url, e, PackRecommendException.Type.JSon, responseString);
        } catch (IOException e) {
            throw new PackRecommendException(url, e, PackRecommendException.Type.JSon, responseString);
        }
    }
}
