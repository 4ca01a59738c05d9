/*
 * Gson target for the search reply, holding the returned sets.
 */
package co.syvizo.m.home.quizlet.old_api.response;

import co.syvizo.m.home.quizlet.old_api.model.QuizletSet;

import java.util.ArrayList;
import java.util.List;

public class SetSearchResponse {

    private List<QuizletSet> sets;

    public SetSearchResponse() {
        // Gson runs this no-arg constructor, so a reply without a sets key leaves an empty list
        // rather than null.
        this.sets = new ArrayList<>();
    }

    public List<QuizletSet> getSets() {
        return sets;
    }
}
