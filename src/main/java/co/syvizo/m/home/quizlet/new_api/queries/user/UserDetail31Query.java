/*
 * Fetches one user's details by building the relative path users/<id> and passing it, with the
 * Gson type for the reply, to the inherited execute. The first user of the first response entry
 * goes to the callback given to execute. That callback is stored before the request starts, so
 * onResponse and onFailure depend on execute having been called first. hasMore always returns
 * false, so this query never asks for another page.
 */
package co.syvizo.m.home.quizlet.new_api.queries.user;

import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.response.ModelResponse;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.user.UserDetailResponse;

import com.google.gson.reflect.TypeToken;

public class UserDetail31Query extends Abstract3_1Query<UserDetailResponse, QuizletUser> {
    private static final LLog LOG = LLogImpl.getLogger(UserDetail31Query.class, false);

    private final String userId;
    private QueryCallback<QuizletUser> callback;

    public UserDetail31Query(int userId) {
        // The id is kept as text so both constructors build the same path; for example, 42 gives
        // users/42.
        this.userId = String.valueOf(userId);
    }

    public UserDetail31Query(String userId) {
        this.userId = userId;
    }

    private String buildUrl() {
        LOG.v("buildUrl()");
        return "users/" + userId;
    }

    @Override
    public void execute(QueryCallback<QuizletUser> callback) {
        LOG.v("execute()");

        this.callback = callback;
        execute(buildUrl(), new TypeToken<QResponses<UserDetailResponse>>(){}.getType());
    }

    @Override
    protected void onFailure(@Nullable QResponses<UserDetailResponse> responses, Exception e) {
        LOG.e("onFailure()");
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<UserDetailResponse> responses) {
        LOG.i("onResponse()");
        // Any missing level falls through to onFailure: a null wrapper, an empty entry list, null
        // models, an empty user list or a null first user. Users after index 0 are ignored.
        if (responses != null && !responses.getResponses().isEmpty()) {
            ModelResponse<UserDetailResponse> first = responses.getResponses().get(0);
            if (first.getModels() != null && !first.getModels().getUsers().isEmpty()) {
                final QuizletUser quizletUser = first.getModels().getUsers().get(0);
                if (quizletUser != null) {
                    callback.onSuccess(quizletUser);
                    return;
                }
            }
        }
        callback.onFailure();
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
