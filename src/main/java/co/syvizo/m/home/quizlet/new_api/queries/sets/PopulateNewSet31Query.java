/*
 * Creates a new set on the server. execute stores the callback, wraps the PopulateSetData in a
 * one-element BodyDataList and sets it as a POST body. It then sends the request to the "sets"
 * path, asking for the reply to be read as QResponses<SetListResponse>. onResponse hands the first
 * returned set to the callback, and every other outcome ends in the callback's onFailure.
 */
package co.syvizo.m.home.quizlet.new_api.queries.sets;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.sets.SetListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PopulateNewSet31Query extends Abstract3_1Query<SetListResponse, IQuizletSet> {

    /**
     * Sent unchanged as the only element of the body list.
     */
    private final PopulateSetData packToPopulate;
    private QueryCallback<IQuizletSet> callback;

    public PopulateNewSet31Query(PopulateSetData packToPopulate) {
        this.packToPopulate = packToPopulate;
    }

    @Override
    protected void onResponse(QResponses<SetListResponse> response) {
        SetListResponse setListResponse;
        // The assignment inside the condition reads the payload only once response is known to be
        // non-null. A null response or a null payload falls through to onFailure.
        if (response != null && (setListResponse = response.getResponse()) != null) {
            List<IQuizletSet> sets = setListResponse.getSets();
            if (!sets.isEmpty()) {
                this.callback.onSuccess(sets.get(0));
                return;
            }
        }
        onFailure(response, null);
    }

    @Override
    protected void onFailure(@Nullable QResponses<SetListResponse> response, Exception e) {
        this.callback.onFailure();
    }

    @Override
    public void execute(QueryCallback<IQuizletSet> callback) {
        // Must be stored before the request is sent, since onResponse and onFailure both
        // dereference it.
        this.callback = callback;
        BodyDataList bodyData = new BodyDataList();
        bodyData.add(packToPopulate);
        setBodyJson(bodyData.toJson(), RequestType.POST);
        Type root = new TypeToken<QResponses<SetListResponse>>(){}.getType();
        execute("sets", root);
    }
}
