/*
 * Lists the sets stored in one folder by querying "folder-sets" filtered by folder id, with each
 * set's creator included and up to 500 results per page, and passes the resulting sets to the
 * callback.
 */
package co.syvizo.m.home.quizlet.new_api.queries.folder;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.folder.FolderSetResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GetSetsOfFolder31Query extends Abstract3_1Query<FolderSetResponse, List<IQuizletSet>> {

    private final long folderId;
    private QueryCallback<List<IQuizletSet>> callback;

    public GetSetsOfFolder31Query(long folderId) {
        this.folderId = folderId;
    }

    private String getUrlString() {
        // The folder id is appended as a number, so folder 5 ends the path with
        // "filters[folderId]=5".
        return "folder-sets?include[folderSet][set][]=creator&filters[folderId]=" + folderId;
    }

    @Override
    public void execute(QueryCallback<List<IQuizletSet>> callback) {
        this.callback = callback;
        setPerPage(500);
        TypeToken<QResponses<FolderSetResponse>> tyoeToken = new TypeToken<QResponses<FolderSetResponse>>(){};
        execute(getUrlString(), tyoeToken.getType());
    }

    @Override
    protected void onFailure(@Nullable QResponses<FolderSetResponse> responses, Exception e) {
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<FolderSetResponse> responses) {

        if (responses == null) {
            onFailure(responses, null);
            return;
        }

        // The result is taken through getResponse, unlike GetFolders31Query, which reads
        // getFirst().getModels().
        FolderSetResponse folderSetResponse = responses.getResponse();

        if (folderSetResponse == null) {
            onFailure(responses, null);
            return;
        } else {
            // The sets are handed on as returned, with no check on their contents.
            callback.onSuccess(folderSetResponse.getSets());
        }
    }
}
