/*
 * Signs up a new account by POSTing the sign-up data as JSON to the direct-signup path, then
 * delivers one QuizletAuthData to the callback. Unlike the login query, a non-200 reply that
 * parsed into at least one element still goes through handle, so server error details reach the
 * caller. handle checks the first element: an error wins and is delivered as success inside a new
 * auth object. Otherwise the auth data is delivered with the first user, if any, and a reply with
 * neither an error nor auth data yields onFailure.
 */
package co.syvizo.m.home.quizlet.new_api.queries.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletError;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.response.ModelResponse;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.auth.EmailAuthResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class QuizletEmailSignUp31Query extends Abstract3_1Query<EmailAuthResponse, QuizletAuthData> {

    private static final LLog LOG = LLogImpl.getLogger(QuizletEmailSignUp31Query.class, false);

    private final EmailSignUpData signUpData;
    private QueryCallback<QuizletAuthData> callback;

    public QuizletEmailSignUp31Query(EmailSignUpData signUpData) {
        this.signUpData = signUpData;
    }

    private String buildUrl() {
        String url = "direct-signup";
        url += "?client_id=YOUR_QUIZLET_CLIENT_ID";
        return url;
    }

    @Override
    public void execute(QueryCallback<QuizletAuthData> callback) {
        this.callback = callback;
        Gson gson = new Gson();
        String json = gson.toJson(signUpData);

        setBodyJson(json);
        Type token = new TypeToken<QResponses<EmailAuthResponse>>(){}.getType();
        execute(buildUrl(), token);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    protected void onFailure(@Nullable QResponses<EmailAuthResponse> response, Exception e) {
        if (response != null && !response.getResponses().isEmpty()) {
            handle(response);

        } else {
            callback.onFailure();
        }
    }

    @Override
    protected void onResponse(QResponses<EmailAuthResponse> response) {
        if (response != null && !response.getResponses().isEmpty()) {
            handle(response);

        } else {
            callback.onFailure();
        }
    }

    private void handle(@NonNull QResponses<EmailAuthResponse> response) {
        // Only the first element is read, and any later elements are ignored.
        ModelResponse<EmailAuthResponse> model = response.getResponses().get(0);
        QuizletError error = model.getError();

        if (error != null) {
            // An error response is delivered as success, carrying the error in the auth data
            QuizletAuthData authStub = new QuizletAuthData();
            authStub.setError(error);
            callback.onSuccess(authStub);

        } else {
            // Auth data is used only when no error is present, so a reply with both is treated as
            // an error, the reverse of the login query.
            QuizletAuthData authData = model.getAuthData();

            if (authData != null) {
                QuizletUser user = null;
                // The first user is taken when the models hold any.
                if (model.getModels() != null) {
                    if (!model.getModels().getUser().isEmpty()) {
                        user = model.getModels().getUser().get(0);
                    }
                }

                // user may be null here; the auth data is delivered regardless
                authData.setUser(user);

                callback.onSuccess(authData);

            } else {
                // The element has neither an error nor auth data, so it is reported as a failure.
                callback.onFailure();
            }
        }
    }
}
