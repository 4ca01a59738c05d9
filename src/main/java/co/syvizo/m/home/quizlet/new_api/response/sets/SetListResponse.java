package co.syvizo.m.home.quizlet.new_api.response.sets;

import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the sets a set query returns; getSets is empty when the payload has none.
 */
public class SetListResponse implements IResponse {

    private List<QuizletSet> set;

    public List<IQuizletSet> getSets() {
        List<IQuizletSet> list = new ArrayList<>();
        if (set != null) {
            list.addAll(set);
        }
        return list;
    }

    @Override
    public void assignModels() {
    }
}
