/*
 * Returns parsed terms through the IQuizletTerm interface in a fresh list, so a missing term array
 * gives an empty list rather than null.
 */
package co.syvizo.m.home.quizlet.new_api.response.term;

import co.syvizo.m.home.quizlet.creator.IQuizletTerm;
import co.syvizo.m.home.quizlet.new_api.model.QuizletTerm;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.ArrayList;
import java.util.List;

public class TermListResponse implements IResponse {

    private List<QuizletTerm> term;

    public TermListResponse() {
    }

    /**
     * Nothing is linked here; terms are handed out as parsed.
     */
    @Override
    public void assignModels() {
    }

    public List<IQuizletTerm> getTerms() {
        List<IQuizletTerm> list = new ArrayList<>();
        if (term != null) {
            list.addAll(term);
        }
        return list;
    }

}
