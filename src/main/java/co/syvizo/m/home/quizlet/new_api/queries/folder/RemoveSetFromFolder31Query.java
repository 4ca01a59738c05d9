/*
 * Removes sets from folders by marking each FolderSetItem deleted and sending the list as the JSON
 * body of a DELETE to "folder-sets". The base URL is set in the constructor. As with adding,
 * success needs every requested folder and set pair to appear in the returned folder-set list.
 */
package co.syvizo.m.home.quizlet.new_api.queries.folder;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.new_api.model.QuizletFolderSet;
import co.syvizo.m.home.quizlet.new_api.queries.Abstract3_1Query;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.response.QResponses;
import co.syvizo.m.home.quizlet.new_api.response.folder.FolderSetListResponse;

import com.google.gson.reflect.TypeToken;

public class RemoveSetFromFolder31Query extends Abstract3_1Query<FolderSetListResponse, Void> {

    private final BodyDataList<FolderSetItem> data;
    private QueryCallback<Void> callback;

    public RemoveSetFromFolder31Query(BodyDataList<FolderSetItem> data) {
        this.data = data;

        // mark all elements as deleted
        for (FolderSetItem folderSetItem : data.get()) {
            // This changes the caller's own items, which stay marked deleted after the query
            // finishes.
            folderSetItem.setIsDelete();
        }

        // Marking has to come before serialization, or the deleted flags and timestamps would be
        // missing from the sent body.
        setBodyJson(data.toJson(), RequestType.DELETE);
        setBaseUrl(co.syvizo.m.constants.ConstantsHttp.serverUrl("https://api.quizlet.com/3.2/"));
    }

    @Override
    public void execute(QueryCallback<Void> callback) {
        this.callback = callback;
        TypeToken<QResponses<FolderSetListResponse>> typeToken = new TypeToken<QResponses<FolderSetListResponse>>(){};
        execute("folder-sets", typeToken.getType());
    }

    @Override
    protected void onFailure(@Nullable QResponses<FolderSetListResponse> responses, Exception e) {
        callback.onFailure();
    }

    @Override
    protected void onResponse(QResponses<FolderSetListResponse> responses) {

        if (responses == null) {
            onFailure(responses, null);
            return;
        }

        FolderSetListResponse response = responses.getResponse();

        // An empty returned list is a failure, so the server must echo the removed links back.
        if (response == null || response.getFolderSet().isEmpty()) {
            onFailure(responses, null);
            return;
        }

        // Both ids must match for each requested item; removing folder 3 with set 9 fails if the
        // response lists only folder 3 with set 8.
        for (FolderSetItem originalFolderSetItem : data.get()) {
            boolean elementFound = false;
            for (QuizletFolderSet quizletFolderSet : response.getFolderSet()) {
                if (quizletFolderSet.getFolderId() == originalFolderSetItem.getFolderId()) {
                    if (quizletFolderSet.getSetId() == originalFolderSetItem.getSetId()) {
                        elementFound = true;
                    }
                }
            }

            if (elementFound == false) {
                onFailure(responses, null);
                return;
            }
        }

        callback.onSuccess(null);

    }
}
