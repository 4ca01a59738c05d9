/*
 * Pairs the sets in a reply with the users listed alongside them. assignModels walks the sets and
 * gives each set that is not deleted the user whose id equals its creator id.
 */
package co.syvizo.m.home.quizlet.new_api.response.user;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.List;

public class UserSetsResponse implements IResponse {

    private List<QuizletSet> set;
    private List<QuizletUser> user;

    public UserSetsResponse() {
    }

    @Nullable
    private QuizletUser getCreator(int id) {
        if (user == null) {
            return null;
        }

        for (QuizletUser quizletUser : user) {
            if (quizletUser.getId() == id) {
                return quizletUser;
            }
        }
        return null;
    }

    @Override
    public void assignModels() {
        assignUserToSets();
    }

    public void assignUserToSets() {
        // The set list is iterated without a null check, so it must be present before assignModels
        // is called.
        for (QuizletSet quizletSet : set) {
            if (quizletSet.isDeleted()) {
                continue;
            }
            QuizletUser quizletUser = getCreator(quizletSet.getCreatorId());
            // A set with no matching user keeps whatever creator it already had.
            if (quizletUser != null) {
                quizletSet.setCreator(quizletUser);
            }
        }
    }

    public List<QuizletSet> getSets() {
        return set;
    }

    public List<QuizletUser> getUsers() {
        return user;
    }

}
