/*
 * Holds the sets, folder-set links and users of one parsed reply. assignModels first filters the
 * sets and then attaches each set's creator from the user list, and both steps run only when users
 * and sets are both non-null.
 */
package co.syvizo.m.home.quizlet.new_api.response.folder;

import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletFolderSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderSetResponse implements IResponse {

    private List<QuizletSet> set;
    private List<QuizletFolderSet> folderSet;
    private List<QuizletUser> user;

    public List<QuizletFolderSet> getFolderSets() {
        return folderSet;
    }

    public List<IQuizletSet> getSets() {
        // Builds a new list on each call, which is empty when no sets were parsed.
        List<IQuizletSet> list = new ArrayList<>();
        if(set != null) {
            list.addAll(set);
        }
        return list;
    }

    public List<QuizletUser> getUsers() {
        return user;
    }

    @Override
    public void assignModels() {
        if(user != null && set != null) {
            for(Iterator<QuizletSet> it = set.iterator();it.hasNext();) {
                QuizletSet set = it.next();
                // A set is dropped if it has images, uses a password, has no terms or has a
                // privacy lock status above 0.
                if(set.isHasImages() || set.isPasswordUse() || set.getNumTerms() == 0 || set.getPrivacyLockStatus() > 0) {
                    it.remove();
                }
            }

            // Scans every user against every set. Each set whose creatorId equals a user's id gets
            // that user, and if ids repeat, the last matching user wins.
            for(QuizletUser user : user) {
                for(QuizletSet set : set) {
                    if(set.getCreatorId() == user.getId()) {
                        set.setCreator(user);
                    }
                }
            }
        }
    }
}
