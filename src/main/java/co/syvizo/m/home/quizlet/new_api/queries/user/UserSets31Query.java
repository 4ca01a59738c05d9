/*
 * Requests the sets created by one user, ten per page, with each set's creator included, and
 * passes them as IQuizletSet items to the callback stored by execute. The path comes from the
 * numeric id; for example, id 7 gives sets?filters[creatorId]=7&include[set]=creator. The callback
 * is set before the request is sent, so the response handlers rely on execute having run first.
 */
package co.syvizo.m.home.quizlet.new_api.queries.user;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.response.ModelResponse;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.user.UserSetsResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserSets31Query extends Abstract3_1Query<UserSetsResponse, List<IQuizletSet>> {

    private final int userId;
    private QueryCallback<List<IQuizletSet>> callback;

    public UserSets31Query(int userId) {
        this.userId = userId;
        setPerPage(10);
    }


    private String buildUrl() {
        return "sets?filters[creatorId]=" + userId + "&include[set]=creator";
    }

    @Override
    public void execute(QueryCallback<List<IQuizletSet>> callback) {

        this.callback = callback;
        execute(buildUrl(), new TypeToken<QResponses<UserSetsResponse>>(){}.getType());
    }

    @Override
    protected void onFailure(@Nullable QResponses<UserSetsResponse> responses, Exception e) {
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<UserSetsResponse> responses) {
        // Only the models of the first entry are read. Null models report failure; otherwise every
        // set is copied into a new list.
        final UserSetsResponse response = responses.getResponses().get(0).getModels();
        if (response != null) {
            List<IQuizletSet> fixedSets = new ArrayList<>();
            fixedSets.addAll(response.getSets());
            callback.onSuccess(fixedSets);
        } else {
            callback.onFailure();
        }

    }
}
