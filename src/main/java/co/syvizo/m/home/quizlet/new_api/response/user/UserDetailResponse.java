/*
 * Carries the parsed user list unchanged; assignModels does nothing, and getUsers returns null
 * when the reply had no user array.
 */
package co.syvizo.m.home.quizlet.new_api.response.user;

import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.List;

public class UserDetailResponse implements IResponse {

    private List<QuizletUser> user;

    @Override
    public void assignModels() {
    }

    public List<QuizletUser> getUsers() {
        return user;
    }
}
