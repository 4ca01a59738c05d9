/*
 * Base class for GET queries against a versioned REST endpoint. execute adds paging parameters to
 * a path, attaches a bearer token, and sends the request either on OkHttp's dispatcher thread or
 * on the caller's thread. A successful body is read once, its top-level paging fields are copied
 * into the shared Paging2_0, and the raw string then goes to the subclass's onResponse; each
 * failure path ends in onFailure. The last path is kept so next can request the following page of
 * the same query. Subclasses choose sync or async with enqueueQueryAsync and set the page size
 * with setPerPage before calling execute.
 */
package co.syvizo.m.home.quizlet.old_api;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QuizletQuery;
import co.syvizo.m.home.quizlet.auth.Quizlet20Token;
import co.syvizo.m.home.quizlet.auth.QuizletOAuth;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Abstract2_0Query<RESULT> implements QuizletQuery<RESULT> {

    private static final LLog LOG = LLogImpl.getLogger(Abstract2_0Query.class, false);

    private static final String BASE_URL = co.syvizo.m.constants.ConstantsHttp.serverUrl("https://api.quizlet.com/2.0/");

    private static final String AUTH_HEAD = "Authorization";

    /**
     * Set on every execute; next reuses it, and Paging2_0 adds the page parameter.
     */
    private String currentUrl; // used for 'next'
    /**
     * Defaults to true, so requests go out asynchronously unless a subclass turns this off.
     */
    private boolean enqueueQuery = true;
    /**
     * Updated after each successful response; its page and total drive hasMore and the page number
     * added to the next URL.
     */
    private Paging2_0 paging = new Paging2_0();

    protected void enqueueQueryAsync(boolean enqueue) {
        LOG.v("enqueue()");
        this.enqueueQuery = enqueue;
    }

    /**
     * Blocks the caller. An IOException is reported and passed to onFailure with a null call,
     * while runtime exceptions from parsing or onResponse propagate to the caller.
     */
    private void executeSync(OkHttpClient client, Request request) {
        LOG.v("executeSync()");

        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            handleResponse(null, response);

        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            onFailure(null, e);
        }
    }

    private void executeAsync(OkHttpClient client, Request request) {
        LOG.v("executeAsync()");

        Call call = client.newCall(request);
        // Callbacks run on OkHttp's dispatcher thread, so the subclass's onResponse and onFailure
        // run off the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Abstract2_0Query.this.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Abstract2_0Query.this.handleResponse(call, response);
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                    Abstract2_0Query.this.onFailure(call, e);
                }
            }
        });
    }

    private void handleResponse(Call call, Response response) throws IOException {
        LOG.v("handleResponse()");

        // Only status 200 counts as success; any other code, including other 2xx codes, goes to
        // onFailure with the code in the message.
        if (response.isSuccessful() && response.code() == 200) {
            // An OkHttp body can be read only once, so it is kept as a string and used for both
            // paging and onResponse.
            String bodyAsString = response.body().string();
            Gson gson = new Gson();
            // The same JSON is parsed twice: this pass reads only the paging fields, and from
            // leaves paging unchanged if the result is null.
            Paging2_0 pagingFromServer = gson.fromJson(bodyAsString, Paging2_0.class);
            paging.from(pagingFromServer);
            onResponse(bodyAsString);
        } else {
            onFailure(call, new IllegalStateException("Code: " + response.code()));
        }
    }

    protected abstract void onResponse(String body);

    protected abstract void onFailure(@Nullable Call call, Exception exception);

    protected void execute(String url) {
        LOG.d("execute() url: " + url);
        this.currentUrl = url;
        // Example: with a page size of 50 and last page 2, "sets?q=x" becomes
        // "sets?q=x&per_page=50&page=3".
        String pagedUrl = paging.appendToUrl(url);
        String token = getBearer();

        // Without a token no request is sent; onFailure receives an IllegalStateException instead.
        if (token == null || token.isEmpty()) {
            onFailure(null, new IllegalStateException("No token available!"));
            return;
        }

        // A new client is built for every request.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(BASE_URL + pagedUrl)
                .header(AUTH_HEAD, token)
                .get()
                .build();

        LOG.d("Send request...url: " + BASE_URL + pagedUrl);
        if (enqueueQuery) {
            executeAsync(okHttpClient, request);
        } else {
            executeSync(okHttpClient, request);
        }
    }

    /**
     * Reads the stored token on each call and returns "Bearer " plus the access token, or null
     * when no token is stored.
     */
    private String getBearer() {
        LOG.v("getBearer()");
        QuizletOAuth quizletOAuth = new QuizletOAuth();
        Quizlet20Token token = quizletOAuth.getToken();

        if (token != null) {
            return "Bearer " + token.getAccess_token();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasMore() {
        return paging.hasMore();
    }

    @Override
    public void next() {
        if (currentUrl == null) {
            onFailure(null, new IllegalStateException("next called, without execute called once!"));
        }

        if (hasMore()) {
            execute(currentUrl);
        } else {
            onFailure(null, new IllegalStateException("next called on query that does not have more pages!"));
        }
    }

    @Override
    public int getCurrentPage() {
        return paging.getPage();
    }

    protected void setPerPage(int num) {
        paging.setPerPage(num);
    }

}
