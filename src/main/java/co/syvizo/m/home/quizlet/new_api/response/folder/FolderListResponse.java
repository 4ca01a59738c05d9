/*
 * Holds a parsed folder list that assignModels prunes in place, keeping only folders with a name
 * and an owner.
 */
package co.syvizo.m.home.quizlet.new_api.response.folder;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.new_api.model.QuizletFolder;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.Iterator;
import java.util.List;

public class FolderListResponse implements IResponse {
    private List<QuizletFolder> folder;

    @Nullable
    public List<QuizletFolder> getFolders() {
        return folder;
    }

    @Override
    public void assignModels() {
        if (folder != null) {
            Iterator<QuizletFolder> iterator = folder.iterator();
            while (iterator.hasNext()) {
                final QuizletFolder next = iterator.next();
                // Removing through the iterator keeps the loop valid while the list shrinks. A
                // folder with a null name or a person id of 0 is dropped, and a null list is left
                // as it is.
                if(next.getName() == null || next.getPersonId() == 0)  {
                    iterator.remove();
                }
            }
        }
    }
}
