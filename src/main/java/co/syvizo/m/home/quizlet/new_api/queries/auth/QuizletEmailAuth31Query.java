/*
 * Signs in with email credentials by POSTing the login data as JSON to the direct-login path, then
 * turns the reply into one QuizletAuthData for the callback. Because hasMore returns false, next
 * always ends in the callback's onFailure. A reply with auth data yields success with the first
 * user attached when there is one. A reply with only an error yields success with an auth object
 * that carries the error, and anything else, including every transport or status failure, yields
 * onFailure.
 */
package co.syvizo.m.home.quizlet.new_api.queries.auth;

import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.response.ModelResponse;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.auth.EmailAuthResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QuizletEmailAuth31Query extends Abstract3_1Query<EmailAuthResponse, QuizletAuthData> {

    private static final LLog LOG = LLogImpl.getLogger(QuizletEmailAuth31Query.class, false);

    private final EmailLoginData loginData;
    /**
     * Stored by execute before the request is sent, because both result hooks report through it.
     */
    private QueryCallback<QuizletAuthData> callback;

    public QuizletEmailAuth31Query(EmailLoginData loginData) {
        this.loginData = loginData;
    }

    private String buildUrl() {
        String url = "direct-login";

        url += "?client_id=YOUR_QUIZLET_CLIENT_ID";

        return url;
    }

    /**
     * Serializes the login data with Gson and sends it as a POST, since setBodyJson(String) sets
     * POST; the type token tells the base class how to parse the reply.
     */
    @Override
    public void execute(QueryCallback<QuizletAuthData> callback) {
        this.callback = callback;
        Gson gson = new Gson();
        String json = gson.toJson(loginData);

        setBodyJson(json);
        Type token = new TypeToken<QResponses<EmailAuthResponse>>(){}.getType();
        execute(buildUrl(), token);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    protected void onFailure(@Nullable QResponses<EmailAuthResponse> response, Exception exception) {
        LOG.e("onFailure()");
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<EmailAuthResponse> response) {
        if (response == null || response.getResponses().isEmpty()) {
            callback.onFailure();
            return;
        }

        ModelResponse<EmailAuthResponse> model = response.getResponses().get(0);

        // Auth data takes precedence over an error, so when both are present the error is ignored.
        if (model.getAuthData() != null) {
            QuizletAuthData authData = model.getAuthData();
            if (authData != null) {
                // read user and set
                QuizletUser user = null;
                // The first user from the models, when present, is attached to the auth data.
                if (model.getModels() != null && !model.getModels().getUser().isEmpty()) {
                    user = model.getModels().getUser().get(0);
                }
                if (user != null) {
                    authData.setUser(user);
                }
                callback.onSuccess(authData);
                return;
            }

        } else if (model.getError() != null) {
            // The error travels in a new auth object delivered through onSuccess, so callers tell
            // a rejected login apart by the error it carries.
            QuizletAuthData authData = new QuizletAuthData();
            authData.setError(model.getError());
            callback.onSuccess(authData);
            return;
        }

        // Reached when the first element has neither auth data nor an error.
        callback.onFailure();
    }
}
