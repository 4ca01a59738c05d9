/*
 * Asks the server for a pack recommendation based on the given packs, the installed packs and the
 * packs the user rejected, and binds the answer as a GetPacksDetailsResponse. The constructor
 * reads both lists from the DAOs once, records their sizes and builds the target URL. The network
 * call happens later in tryLoadFromNetwork, which loadDataFromNetwork simply calls. When too many
 * packs are installed, no request is sent and the result is null.
 */
package co.syvizo.m.getpacks.data.api;

import android.content.Context;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.database.dao.RejectedPackRecommendationDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsGetPacks;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.fabric.RecommendEvent;
import co.syvizo.m.getpacks.exceptions.PackRecommendException;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetPacksRecommendRequest extends GoogleHttpClientSpiceRequest<GetPacksDetailsResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(GetPacksRecommendRequest.class, true);
    private final GenericUrl target;

    /**
     * These counts are captured once at construction for reporting, and they do not follow later
     * changes in the DAOs.
     */
    public final int installedPacksCount;
    public final int rejectedPacksCount;
    public final int forPacksCount;
    public final boolean tooManyPacks;

    public GetPacksRecommendRequest(List<Pack> packs, Context context) {
        super(GetPacksDetailsResponse.class);

        List installedPacks = PackDao.getAllInstalledPacks();
        List<Integer> rejectedPacks = RejectedPackRecommendationDao.getRejectedPackIDs();

        installedPacksCount = installedPacks.size();
        rejectedPacksCount = rejectedPacks.size();
        forPacksCount = packs.size();

        // The comparison is strictly greater, so having exactly the threshold number of packs
        // installed still allows a recommendation.
        if (installedPacks.size() > ConstantsGetPacks.UPPER_PACK_THRESHOLD_FOR_RECOMMENDATION) {
             tooManyPacks = true;
        } else {
             tooManyPacks = false;
        }

        this.target = ConstantsHttp.getRecommendUrl(context, packs, installedPacks, rejectedPacks);
    }


    @Override
    public GetPacksDetailsResponse loadDataFromNetwork() throws IOException {
        LOG.v("loadDataFromNetwork");

        return tryLoadFromNetwork();
    }


    public GetPacksDetailsResponse tryLoadFromNetwork() throws PackRecommendException
    {
        LOG.v("tryLoadFromNetwork");

        // Sends a RecommendEvent for the skipped call and returns null, so callers of
        // loadDataFromNetwork must accept a null result.
        if (tooManyPacks) {
            new RecommendEvent(this).send();
            return null;
        }

        String url = target.toString();

        Request request = new Request.Builder().url(url).build();
        request.cacheControl().noCache();

        // Uses a new OkHttp client per call instead of the RoboSpice request factory, and no
        // default headers or signing are added to this request.
        OkHttpClient client = new OkHttpClient();

        Response response;
        String bodyAsString;

        // Only transport errors are caught here, and they become an IoGeneric
        // PackRecommendException. The body is read before the status check, so it is consumed
        // either way.
        try {
            response = client.newCall(request).execute();
            bodyAsString = response.body().string();
        } catch (IOException e) {
            throw new PackRecommendException(url, e, PackRecommendException.Type.IoGeneric);
        }

        // A non-2xx status is reported together with the response and thrown as WithErrorCode,
        // carrying the status code.
        if (!response.isSuccessful()) {
            int code = response.code();
            new RecommendEvent(response).send();
            throw new PackRecommendException(target.toURL().toString(), code, PackRecommendException.Type.WithErrorCode);
        }

        // Turning off auto-detection for all accessors leaves only @JsonProperty fields bound. Any
        // failure in binding or in sending the event becomes a JSon exception that keeps the raw
        // body for diagnosis.
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

            GetPacksDetailsResponse packs = mapper.readValue(bodyAsString, GetPacksDetailsResponse.class);
            new RecommendEvent(packs).send();
            return packs;
        } catch(Exception ex) {
            throw new PackRecommendException(url, ex, PackRecommendException.Type.JSon, bodyAsString);
        }
    }

}
