/*
 * Saves changes to an existing set. execute wraps the SaveSetData in a one-element body list and
 * sends it with PUT to "sets/" plus the set's id, expecting a QResponses<SetListResponse>. The
 * first set in the reply goes to the callback's onSuccess. A null response, a null payload or an
 * empty list goes to onFailure instead.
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

public class SavePoulatedSet31Query extends Abstract3_1Query<SetListResponse, IQuizletSet> {

    private final SaveSetData data;
    private QueryCallback<IQuizletSet> callback;

    public SavePoulatedSet31Query(SaveSetData data) {
        this.data = data;
    }

    @Override
    protected void onResponse(QResponses<SetListResponse> response) {
        SetListResponse listResponse;

        if (response != null && (listResponse = response.getResponse()) != null) {
            List<IQuizletSet> sets = listResponse.getSets();
            if (!sets.isEmpty()) {
                this.callback.onSuccess(sets.get(0));
                return;
            }
        }

        // No exception is passed here. onFailure ignores both of its arguments and only notifies
        // the callback.
        this.onFailure(response, null);
    }

    @Override
    protected void onFailure(@Nullable QResponses<SetListResponse> response, Exception e) {
        this.callback.onFailure();
    }

    @Override
    public void execute(QueryCallback<IQuizletSet> callback) {
        this.callback = callback;

        BodyDataList bodyData = new BodyDataList();
        bodyData.add(this.data);
        this.setBodyJson(bodyData.toJson(), RequestType.PUT);

        Type root = new TypeToken<QResponses<SetListResponse>>(){}.getType();
        // The id goes into the path, so id 1234 gives "sets/1234", while the body carries the same
        // data inside a list.
        this.execute("sets/" + this.data.getId(), root);
    }

}
