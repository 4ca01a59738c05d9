/*
 * Holds the users returned by email authentication. The list starts empty rather than null, and
 * assignModels leaves it unchanged.
 */
package co.syvizo.m.home.quizlet.new_api.response.auth;

import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.ArrayList;
import java.util.List;

public class EmailAuthResponse implements IResponse {

    private List<QuizletUser> user = new ArrayList<>();

    public List<QuizletUser> getUser() {
        return user;
    }

    @Override
    public void assignModels() {
        // nothing to merge!
    }

    @Override
    public String toString() {
        return "EmailAuthResponse{" +
                "user=" + user +
                '}';
    }
}
