/*
 * Holds the users and sets of a search result. When both lists are present, assignModels drops
 * unusable sets and links each remaining set to its creator; if either list is null, it changes
 * nothing.
 */
package co.syvizo.m.home.quizlet.new_api.response.search;

import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.Iterator;
import java.util.List;

public class SetSearch30Response implements IResponse {

    private List<QuizletUser> user;
    private List<QuizletSet> set;

    public SetSearch30Response() {

    }

    @Override
    public void assignModels() {
        if (this.user == null || this.set == null) {
            return;
        }

        // An explicit iterator lets sets be removed during the loop without a
        // ConcurrentModificationException. A set is dropped if it has images, uses a password, has
        // zero terms or has a privacy lock status above zero.
        for (Iterator<QuizletSet> iterator = set.iterator(); iterator.hasNext();  ) {
            QuizletSet set = iterator.next();
            if (set.isHasImages() || set.isPasswordUse() || set.getNumTerms() == 0 || set.getPrivacyLockStatus() > 0) {
                iterator.remove();
            }
        }

        // Runs after the pruning, so only kept sets are linked; a set whose creator id matches no
        // user keeps its creator unchanged.
        for (QuizletUser user : this.user) {
            for (QuizletSet set : this.set) {
                if (set.getCreatorId() == user.getId()) {
                    set.setCreator(user);
                }
            }
        }
    }

    public List<QuizletSet> getSets() {
        return set;
    }
}
