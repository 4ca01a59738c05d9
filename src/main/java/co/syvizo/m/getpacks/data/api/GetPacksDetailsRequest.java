/*
 * Fetches the detail description of a pack from the server and maps the JSON into a
 * GetPacksDetailsResponse. There are two paths. The RoboSpice path, loadDataFromNetwork, sends a
 * signed request through the Google HTTP client. The static path, loadFromNetworkIfChanged, goes
 * through OkHttp and can make the request conditional on an ETag. The static path builds a
 * throwaway instance through the Intent constructor, so both paths derive the URL the same way.
 * The Intent constructor marks the request invalid and uses an empty URL when the intent or its
 * pack id list is missing.
 */
package co.syvizo.m.getpacks.data.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.SignConnectionException;
import co.syvizo.m.comm.rest.exceptions.SignIoException;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.events.fabric.PackNotPackEvent;
import co.syvizo.m.getpacks.exceptions.FailedGetPacksResponseException;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetPacksDetailsRequest extends GoogleHttpClientSpiceRequest<GetPacksDetailsResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(GetPacksDetailsRequest.class, true);
	private static final LLog LOG_JSON = LLogImpl.getLogger(GetPacksDetailsRequest.class, true);

    /**
     * Falls back to noContext until a constructor supplies one.
     */
    private PackInstallContextBase packInstallContext = PackInstallContextBase.noContext();

    public final GenericUrl url;

    /**
     * Becomes false when the intent or its pack id list is missing; url is then an empty
     * GenericUrl.
     */
    private boolean isValid = true;
    private PackIdList packIdList;

    /**
     * This constructor never sets packIdList, so toString prints null for the pack id.
     */
    public GetPacksDetailsRequest(Context context, int packId, PackInstallContextBase packInstallContext)
    {
        super(GetPacksDetailsResponse.class);
        this.packInstallContext = packInstallContext;
        this.url = ConstantsHttp.getDetailsUrl(packId, ConstantsHttp.UrlAppendMode.NoSelectedLanguages, context);
    }

    public GetPacksDetailsRequest(Intent mIntent, Context context)
    {
        super(GetPacksDetailsResponse.class);

        // Every final field must still be assigned on early return, hence the empty GenericUrl in
        // each failure branch.
        if (mIntent == null)
        {
            this.isValid = false;
            this.url = new GenericUrl();
            ExceptionHandler.logAndSendException(new IllegalStateException("intent == null"));
            return;
        }

        this.packIdList = PackIdList.tryExtractFrom(mIntent);
        if (packIdList == null)
        {
            this.isValid = false;
            this.url = new GenericUrl();
            ExceptionHandler.logAndSendException(new IllegalStateException("packIdList == null"));
            return;
        }

        this.packInstallContext = PackInstallContextBase.extractFrom(mIntent);

        // When the intent carries no append mode, NoSelectedLanguages is used, the same mode as
        // the int constructor.
        ConstantsHttp.UrlAppendMode appendMode = ConstantsHttp.UrlAppendMode.tryExtractFrom(mIntent);
        if (appendMode == null)
        {
            appendMode = ConstantsHttp.UrlAppendMode.NoSelectedLanguages;
        }

        // Only the first pack id in the list goes into the URL.
        this.url = ConstantsHttp.getDetailsUrl(this.packIdList.first(), appendMode, context);
    }

    /**
     * Packs the id, install context and append mode into an Intent and runs the Intent
     * constructor, so the static path computes its URL exactly as a RoboSpice request would.
     */
    private static GetPacksDetailsRequest constructDummyRequest(int packId, Context context, PackInstallContextBase packInstallContextBase)
    {
        Intent mIntent = new Intent();
        PackIdList.forId(packId).putInto(mIntent);
        packInstallContextBase.putInto(mIntent);
        ConstantsHttp.UrlAppendMode.NoSelectedLanguages.putInto(mIntent);

        return new GetPacksDetailsRequest(mIntent, context);
    }

    @NonNull
    private GetPacksDetailsResponse getGetPacksDetailsResponse() throws IOException
    {
        HttpRequest request = this.getHttpRequestFactory().buildGetRequest(this.url);
        RoboSpiceRequestHeaderUtils.setDefaults(request);
        try
        {
            // A signing failure is reported and rethrown as SignIoException, so the request is not
            // executed unsigned.
            RoboSpiceRequestHeaderUtils.signPostIfPossible(request);
        }
        catch (SignConnectionException e)
        {
            ExceptionHandler.logAndSendException(e);
            throw new SignIoException(e);
        }
        ObjectMapper mJacksonObjectMapper = new ObjectMapper();
        // Jackson auto-detection is off for every accessor kind, so only explicitly annotated
        // members of the response are mapped.
        mJacksonObjectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mJacksonObjectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        JsonParser parser = mJacksonObjectMapper.getFactory().createJsonParser(request.execute().getContent());
        GetPacksDetailsResponse response = parser.readValueAs(GetPacksDetailsResponse.class);
        response.setRequest(this);
        return response;
    }

    public static GetPacksDetailsResponse loadFromNetwork(int packId, Context context, PackInstallContextBase packInstallContext) throws Exception
    {
        // Passes no eTag, so no If-None-Match header is sent.
        return loadFromNetworkIfChanged(packId, null, context, packInstallContext);
    }

    public static GetPacksDetailsResponse loadFromNetworkIfChanged(int packId, @Nullable String eTag, Context context, PackInstallContextBase packInstallContext) throws IOException
    {
        LOG.v("loadFromNetworkIfChanged");
        GetPacksDetailsRequest dummyRequest = GetPacksDetailsRequest.constructDummyRequest(packId, context, packInstallContext);

        String url = dummyRequest.url.toString();
        Request.Builder builder = new Request.Builder();

        // With an ETag the server may answer 304 Not Modified instead of sending the body again.
        if (null != eTag)
            builder.addHeader("If-None-Match", eTag);

        Request requestQuiz = builder.url(url).build();
        CacheControl cacheControl = requestQuiz.cacheControl();
        cacheControl.noCache();
        OkHttpClient client = new OkHttpClient();

        // Without any network, an empty response object is returned instead of null or an
        // exception, and no call is made.
        if (!UybNetworkState.isAnyNetworkAvailable(context))
        {
            return GetPacksDetailsResponse.createEmptyObject();
        }

        Call call = client.newCall(requestQuiz);
        Response response = call.execute();

        String fetchedETag = response.header(ConstantsHttp.HTTP_HEADER_ETAG);
        LOG.v("Got eTag from " + GetPacksDetailsRequest.class.getSimpleName() + ".Header: " + fetchedETag);

        // A 304 yields null, while offline yields an empty object, so callers can tell "unchanged"
        // from "no network".
        if (response.code() == HttpResponseCode.NOT_MODIFIED.value)
        {
            return null;
        }
        else
        {
            // The body is read before the success check, so failed responses are logged as well.
            String responseString = response.body().string();
            LOG_JSON.v("responseString: " + responseString);


            // A non-2xx status sends a PackNotPackEvent and then throws, so no mapping is
            // attempted.
            if(!response.isSuccessful())
            {
                new PackNotPackEvent(packId, response).send();
                throw new FailedGetPacksResponseException(response);
            }

            ObjectMapper mapper = new ObjectMapper(); // for jackson library
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

            GetPacksDetailsResponse resultStructure = mapper.readValue(responseString, GetPacksDetailsResponse.class);
            resultStructure.setRequest(dummyRequest);
            // Stores the server's ETag, which may be null when the header is absent, for use in a
            // later conditional call.
            resultStructure.setEtag(fetchedETag);
            
            LOG.i("loadFromNetworkIfChanged");
            return resultStructure;
        }
    }

    /**
     * Any exception is logged and turned into null, so null here can mean either failure or a 304.
     */
    public static GetPacksDetailsResponse tryLoadFromNetwork(int packId, Context context, PackInstallContextBase packInstallContext)
    {
        try
        {
            return  GetPacksDetailsRequest.loadFromNetwork(packId, context, packInstallContext);
        }
        catch (Exception e)
        {
            ExceptionHandler.logException(e);
        }

        return null;
    }

    public PackInstallContextBase getPackInstallContext()
    {
        return packInstallContext;
    }

    public String getUrlForTracking()
    {
        // Returns the literal "NULL" rather than null, both when url is missing and when
        // converting it throws.
        if (this.url == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return "NULL";
        }

        try
        {
            return url.toString();
        }
        catch (Exception e)
        {
            return "NULL";
        }
    }

    public boolean isValid()
    {
        return isValid;
    }

    @Override
    public GetPacksDetailsResponse loadDataFromNetwork() throws IOException
    {
        LOG.v("loadDataFromNetwork");
        GetPacksDetailsResponse getPacksDetailsResponse;
        try
        {
            getPacksDetailsResponse = this.getGetPacksDetailsResponse();
            LOG.i("loadDataFromNetwork");
        }
        catch (Exception e)
        {
            throw e;
        }

        return getPacksDetailsResponse;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("GetPacksDetailsRequest");
        sb.append(" | PackInstallContext: ").append(packInstallContext);
        sb.append(" | PackId: ").append(packIdList);

        return sb.toString();
    }
}
