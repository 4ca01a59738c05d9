/*
 * Creates folders on the remote API by serializing a list of FolderData entries into a JSON
 * request body and sending it to the "folders" path, then reports a Boolean through a
 * QueryCallback. The execute method rejects an empty list, stores the callback, sets the body and
 * passes the path plus a Gson type token to the inherited execute. Both onResponse and onFailure
 * forward to the stored callback, so they depend on execute having run first. A parsed response
 * gives the server's own success flag rather than a plain true.
 */
package co.syvizo.m.home.quizlet.new_api.queries.folder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.queries.AbstractBodyData;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.response.EmptyResponse;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;

import com.google.gson.reflect.TypeToken;

public class AddFolder31Query extends Abstract3_1Query<EmptyResponse, Boolean> {

    private static final LLog LOG = LLogImpl.getLogger(AddFolder31Query.class, false);

    private final BodyDataList<FolderData> toAdd;
    private QueryCallback<Boolean> callback;

    public AddFolder31Query(BodyDataList<FolderData> toAdd) {
        this.toAdd = toAdd;
    }

    private String getUrl() {
        return "folders";
    }

    @Override
    public void execute(QueryCallback<Boolean> callback) {

        // An empty list fails at once through the callback argument, without storing it and
        // without sending any request.
        if (toAdd.isEmpty()) {
            callback.onFailure();
            return;
        }

        this.callback = callback;


        String json = toAdd.toJson();
        LOG.d("Using body: " + json);
        setBodyJson(json);

        // The anonymous subclass keeps the full generic type QResponses<EmptyResponse> at runtime,
        // which a plain class literal would lose to erasure, so the parser knows what to build.
        TypeToken<QResponses<EmptyResponse>> typeToken = new TypeToken<QResponses<EmptyResponse>>(){};
        execute(getUrl(), typeToken.getType());
    }

    @Override
    protected void onFailure(@Nullable QResponses<EmptyResponse> responses, Exception e) {
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<EmptyResponse> responses) {

        if (responses != null) {
            // A response that parsed but reports no success still goes to onSuccess, with false,
            // not to onFailure.
            callback.onSuccess(responses.isSuccess());
        } else {
            // A missing response takes the failure path with no response and no exception.
            onFailure(null, null);
        }


    }

    /**
     * One folder in the request body; its fields are only read when the body list is serialized,
     * hence the unused-warning suppressions, while person stays null and _webUrl starts null.
     */
    public static class FolderData extends AbstractBodyData {

        @SuppressWarnings("FieldCanBeLocal")
        private final String name;

        @SuppressWarnings("unused")
        private final String description;

        @SuppressWarnings("unused")
        private final boolean isHidden;

        @SuppressWarnings("unused")
        private String _webUrl = null;

        private final String person = null;

        @SuppressWarnings("FieldCanBeLocal")
        private final int personId;

        public FolderData(@NonNull String name, @NonNull String description, boolean isHidden, int personId) {
            this.name = name;
            this.description = description;
            this.isHidden = isHidden;
            this.personId = personId;
        }

    }
}
