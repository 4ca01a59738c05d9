/*
 * Holds the folder-set links of a parsed reply; assignModels does nothing, so getFolderSet returns
 * the list as parsed, possibly null.
 */
package co.syvizo.m.home.quizlet.new_api.response.folder;

import co.syvizo.m.home.quizlet.new_api.model.QuizletFolderSet;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.List;

public class FolderSetListResponse implements IResponse {
    private List<QuizletFolderSet> folderSet;

    public List<QuizletFolderSet> getFolderSet() {
        return folderSet;
    }

    @Override
    public void assignModels() {
    }
}
