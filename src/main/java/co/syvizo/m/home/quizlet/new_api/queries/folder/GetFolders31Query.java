/*
 * Fetches the folders owned by the signed-in user, filtering by the person id held in
 * QuizletAuthData and asking for up to 500 per page, and passes the parsed folder list to the
 * callback.
 */
package co.syvizo.m.home.quizlet.new_api.queries.folder;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletFolder;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.folder.FolderListResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GetFolders31Query extends Abstract3_1Query<FolderListResponse, List<QuizletFolder>> {

    private QueryCallback<List<QuizletFolder>> callback;

    private String buildUrl() {
        // The user id is read when execute builds the path, so a user must be signed in by then;
        // id 12 gives "folders?filters[personId]=12".
        return "folders?filters[personId]=" + QuizletAuthData.get().getUser().getId();
    }

    @Override
    public void execute(QueryCallback<List<QuizletFolder>> callback) {
        this.callback = callback;
        setPerPage(500);
        TypeToken<QResponses<FolderListResponse>> typeToken = new TypeToken<QResponses<FolderListResponse>>(){};
        execute(buildUrl(), typeToken.getType());
    }

    @Override
    protected void onFailure(@Nullable QResponses<FolderListResponse> responses, Exception e) {
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<FolderListResponse> responses) {

        // Only the first model response is read; any further entries are ignored.
        if (responses == null || responses.getFirst() == null) {
            onFailure(responses, null);
            return;
        }

        FolderListResponse folderListResponse = responses.getFirst().getModels();
        List<QuizletFolder> folders = folderListResponse.getFolders();

        // A null list is a failure, while an empty list is passed on as a success.
        if (folders != null) {
            callback.onSuccess(folders);
        } else {
            onFailure(responses, null);
        }

    }
}
