/*
 * Searches sets by free text, asking for 100 results per page with each set's creator included,
 * and gives the callback a new list of the sets found. Paging is set in the constructor, while the
 * query text is only placed in the path when execute runs.
 */
package co.syvizo.m.home.quizlet.new_api.queries.search;

import android.net.Uri;
import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.queries.user.UserDetail31Query;
import co.syvizo.m.home.quizlet.new_api.response.ModelResponse;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.search.SetSearch30Response;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SetSearch31Query extends Abstract3_1Query<SetSearch30Response, List<IQuizletSet>> {

    private static final LLog LOG = LLogImpl.getLogger(UserDetail31Query.class, false);

    private final String queryInput;
    private QueryCallback<List<IQuizletSet>> callback;

    public SetSearch31Query(String query) {
        this.queryInput = query;
        setPerPage(100);
    }

    /**
     * Uri.encode turns a space into %20, so "a b" gives
     * "sets/search?query=a%20b&include[set][]=creator".
     */
    private String buildUrl() {
        // The query text is URL-encoded before it is inserted into the URL.
        return "sets/search?query=" + Uri.encode(queryInput) + "&include[set][]=creator";
    }

    @Override
    public void execute(QueryCallback<List<IQuizletSet>> callback) {
        this.callback = callback;
        TypeToken<QResponses<SetSearch30Response>> typeToken = new TypeToken<QResponses<SetSearch30Response>>(){};
        execute(buildUrl(), typeToken.getType());
    }

    @Override
    protected void onFailure(@Nullable QResponses<SetSearch30Response> responses, Exception e) {
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<SetSearch30Response> responses) {

        LOG.i("onResponse()");

        // These checks call the callback directly instead of going through the onFailure hook, so
        // code placed in that hook does not run here.
        if (responses == null || responses.getResponses().isEmpty()) {
            callback.onFailure();
            return;
        }

        // Only the first model response is used.
        ModelResponse<SetSearch30Response> modelResponse = responses.getResponses().get(0);
        SetSearch30Response setSearchResponse = modelResponse.getModels();

        if (setSearchResponse == null) {
            callback.onFailure();
            return;
        }

        // The sets are copied into a new list, so the callback gets a list that is separate from
        // the response object.
        List<IQuizletSet> quizletSetList = new ArrayList<IQuizletSet>();
        quizletSetList.addAll(setSearchResponse.getSets());

        callback.onSuccess(quizletSetList);
    }
}
