/*
 * Fetches one set by its id by querying that set's terms. execute builds a "terms" URL filtered on
 * the set id that also includes each term's set and definition image. The constructor sets a page
 * size of 500. onResponse reads the first entry of the response list as a ModelResponse and takes
 * its models as a SetDetailsResponse. It passes that response's set to the callback and reports
 * failure when either the details or the set is null.
 */
package co.syvizo.m.home.quizlet.new_api.queries.sets;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.response.ModelResponse;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.sets.SetDetailsResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SetDetails31Query extends Abstract3_1Query<SetDetailsResponse, IQuizletSet> {

    private final int setId;
    private QueryCallback<IQuizletSet> callback;

    public SetDetails31Query(int setId) {
        this.setId = setId;
        setPerPage(500); // Make sure to get all the terms right away
    }

    /**
     * With setId 77 this returns
     * "terms?include[term][]=set&include[term][]=definitionImage&filters[setId]=77".
     */
    private String buildUrl() {
        return "terms?include[term][]=set&include[term][]=definitionImage&"
                + "filters[setId]=" + setId;
    }

    @Override
    public void execute(QueryCallback<IQuizletSet> callback) {
        this.callback = callback;
        Type root = new TypeToken<QResponses<SetDetailsResponse>>(){}.getType();
        execute(buildUrl(), root);
    }

    @Override
    protected void onResponse(QResponses<SetDetailsResponse> response) {
        SetDetailsResponse setDetails = (SetDetailsResponse) ((ModelResponse) response.getResponses().get(0)).getModels();

        if (setDetails != null && setDetails.getSet() != null) {
            this.callback.onSuccess(setDetails.getSet());
        } else {
            this.callback.onFailure();
        }
    }

    @Override
    protected void onFailure(@Nullable QResponses<SetDetailsResponse> response, Exception e) {
        this.callback.onFailure();
    }

    /**
     * Reports that there are no further pages, relying on the 500-term page size chosen in the
     * constructor.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

}
