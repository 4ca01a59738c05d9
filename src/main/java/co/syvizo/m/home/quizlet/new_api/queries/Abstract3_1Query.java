/*
 * Sends HTTP requests with OkHttp for typed API queries, parses each JSON reply with Gson into a
 * QResponses wrapper and passes it to a subclass through onResponse or onFailure. A subclass first
 * sets the body and request type, then calls execute with a relative path and a Gson Type. execute
 * stores both so that next can repeat the call for the following page, using the paging state that
 * handleResponse updates from each successful reply. The enqueue flag chooses between an OkHttp
 * background callback and a blocking call on the caller's thread, and both routes end in
 * handleResponse or onFailure.
 */
package co.syvizo.m.home.quizlet.new_api.queries;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QuizletQuery;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;
import co.syvizo.m.home.quizlet.new_api.response.ModelResponse;
import co.syvizo.m.home.quizlet.new_api.response.Paging3_0;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * RESPONSE is the model type parsed inside each response element, and RESULT is the type the
 * QuizletQuery interface delivers to its callers.
 */
public abstract class Abstract3_1Query<RESPONSE extends IResponse, RESULT> implements QuizletQuery<RESULT> {

    private static final LLog LOG = LLogImpl.getLogger(Abstract3_1Query.class, false);

    private static final String AUTH_HEAD = "Authorization";
    private static final String DEVICE_ID_HEAD = "X-QUIZLET-DEVICE-ID";
    private static final String UA_HEAD = "User-Agent";
    private static final String QUIZLET_UA = "QuizletAndroid/2.14.1 Dalvik/2.1.0 (Linux; U; Android 6.0.1; SM-G900F Build/MMB29M)";

    private static final String BASE_URL = co.syvizo.m.constants.ConstantsHttp.serverUrl("https://api.quizlet.com/3.1/");
    public static final MediaType JSON_MT = MediaType.parse("application/json; charset=utf-8");

    /**
     * Paging state that goes into every request through appendToUrl; a successful reply replaces
     * it, and getCurrentPage and hasMore read it.
     */
    private Paging3_0 paging30 = new Paging3_0();

    /**
     * True by default, so requests run on OkHttp's worker thread unless enqueue(false) is called
     * before execute.
     */
    private boolean enqueueQuery = true;

    private String baseUrl = BASE_URL;

    /**
     * The last path and Gson type passed to execute; next needs both, so it fails until execute
     * has run once.
     */
    private String currentUrl;
    private String bodyJson;

    /**
     * Stays GET unless setBodyJson or setRequestType changes it, and the choice carries over to
     * later next calls.
     */
    private RequestType requestType = RequestType.GET;
    private Type currentToken;

    /**
     * onFailure receives the parsed body when one was read, or null for transport errors and
     * thrown exceptions.
     */
    protected abstract void onResponse(QResponses<RESPONSE> responseObj);
    protected abstract void onFailure(@Nullable QResponses<RESPONSE> response, Exception exception);

    public enum RequestType {
        GET, POST, PUT, DELETE
    }

    protected void setBaseUrl(String baseUrl) {
        LOG.d("Using base url: " + baseUrl);
        this.baseUrl = baseUrl;
    }

    /**
     * Returns "Bearer " plus the access token only when stored auth data exists and reports a
     * signed-in user; otherwise it returns an empty string, and execute then adds none of the
     * three extra headers.
     */
    private String getBearer() {
        LOG.v("getBearer()");
        QuizletAuthData authData = QuizletAuthData.get();

        if (authData != null && authData.isSignedIn()) {
            String token = authData.getAuthentication().getAccessToken();
            LOG.d("using access token");
            return "Bearer " + token;

        } else {
            return "";
        }
    }

    /**
     * Reads the body once, parses it with the given type and routes the result. Only a 200 reply
     * with at least one parsed element reaches onResponse. For example, a 201 reply counts as
     * successful for OkHttp but still ends in onFailure with the message "Code: 201".
     */
    private void handleResponse(Call call, Response response, Type token) throws IOException {
        LOG.v("handleResponse()");
        QResponses<RESPONSE> responseObj = null;

        // Parse errors are swallowed so that a non-JSON error page still reaches onFailure with
        // its status code instead of throwing.
        try {
            String bodyStr = response.body().string();
            Gson gson = new Gson();
            responseObj = gson.fromJson(bodyStr, token);
        } catch (Exception e) {
            // unparsable body: responseObj stays null and is handled below
        }

        if (response.isSuccessful() && response.code() == 200) {

            if (responseObj == null || responseObj.getResponses() == null || responseObj.getResponses().isEmpty()) {
                onFailure(responseObj, new IllegalStateException("Code: " + response.code()));

            } else {
                // Only the first element's paging is kept, and a null paging leaves the previous
                // state, so hasMore keeps its last answer.
                Paging3_0 paging30New = responseObj.getResponses().get(0).getPaging30();
                if (paging30New != null) {
                    this.paging30 = paging30New;
                }

                // assignModels runs on every non-null model before the subclass sees the response.
                for (ModelResponse<RESPONSE> elem : responseObj.getResponses()) {
                    RESPONSE model = elem.getModels();
                    if (model != null) {
                        model.assignModels();
                    }
                }

                onResponse(responseObj);
            }

        } else {
            onFailure(responseObj, new IllegalStateException("Code: " + response.code()));
        }
    }

    private void executeAsync(final Type token, OkHttpClient client, Request request) {
        LOG.v("executeAsync()");

        // OkHttp runs these callbacks on its own worker thread, so in this mode the subclass hooks
        // run off the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Abstract3_1Query.this.onFailure(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception from handleResponse, including one thrown by a subclass hook, is
                // reported and then turned into onFailure with a null response.
                try {
                    handleResponse(call, response, token);
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                    Abstract3_1Query.this.onFailure(null, e);
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the reply arrives. Only IOException is caught here, so
     * runtime exceptions from the subclass hooks propagate to the caller of execute.
     */
    private void executeSync(Type token, OkHttpClient client, Request request) {
        LOG.v("executeSync()");
        try {
            Response response = client.newCall(request).execute();
            handleResponse(null, response, token);
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            onFailure(null, e);
        }
    }

    @Override
    public int getCurrentPage() {
        return paging30.getPage();
    }

    @Override
    public boolean hasMore() {
        return paging30.hasMore();
    }

    @Override
    public void enqueue(boolean enqueue) {
        LOG.v("enqueue()");
        this.enqueueQuery = enqueue;
    }

    /**
     * Repeats the last execute with the same path and type; the URL gets whatever paging state the
     * previous reply stored.
     */
    @Override
    public void next() {
        if (currentUrl == null || currentToken == null) {
            onFailure(null, new IllegalStateException("next called, without execute called once!"));
            return;
        }
        if (hasMore()) {
            execute(currentUrl, currentToken);
        } else {
            onFailure(null, new IllegalStateException("next called on query that does not have more pages!"));
        }
    }

    /**
     * The url and token are recorded before anything else, so next can repeat the call even if
     * this request fails.
     */
    protected void execute(String url, Type token) {
        LOG.d("execute() url: " + url);
        currentUrl = url;
        currentToken = token;

        // The relative path passes through the paging state's appendToUrl before baseUrl is put in
        // front of it.
        String urlCombined = this.paging30.appendToUrl(url);

        String bearer = getBearer();

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(baseUrl + urlCombined);

        // The Authorization header, a device id newly generated for each request and the
        // user-agent header are sent only for signed-in users; anonymous requests carry none of
        // them.
        if (bearer != null && !bearer.isEmpty()) {
            builder.header(AUTH_HEAD, bearer)
                    .addHeader(DEVICE_ID_HEAD, UUID.randomUUID().toString())
                    .addHeader(UA_HEAD, QUIZLET_UA);
        }

        switch (requestType) {
            case DELETE:
                // For DELETE the body is optional, so a null bodyJson sends a DELETE with no body.
                if (bodyJson != null) {
                    builder.delete(RequestBody.create(JSON_MT, bodyJson));
                } else {
                    builder.delete();
                }
                break;
            case GET:
                builder.get();
                break;
            case POST:
                builder.post(RequestBody.create(JSON_MT, bodyJson));
                break;
            case PUT:
                builder.put(RequestBody.create(JSON_MT, bodyJson));
                break;
            default:
                builder.get();
        }

        Request request = builder.build();
        LOG.d("Send request...url: " + urlCombined);

        if (enqueueQuery) {
            executeAsync(token, client, request);
        } else {
            executeSync(token, client, request);
        }
    }

    /**
     * Sets the body and the type together; both stay on this instance for later calls, including
     * next.
     */
    protected void setBodyJson(String json, RequestType requestType) {
        bodyJson = json;
        this.requestType = requestType;
        LOG.d("Using body json and type " + requestType.name());
    }

    /**
     * A shortcut that always pairs the body with POST.
     */
    protected void setBodyJson(String json) {
        LOG.d("Using body json and type post");
        bodyJson = json;
        requestType = RequestType.POST;
    }

    protected void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * Changes the page size in the paging state that the next execute or next call uses.
     */
    public void setPerPage(int size) {
        paging30.setPerPage(size);
    }
}
