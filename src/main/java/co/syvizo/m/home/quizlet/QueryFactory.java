/*
 * Builds Quizlet queries for a user's sets, for one set's details and for a set search, each typed
 * as QuizletQuery so callers do not depend on the concrete classes.
 */
package co.syvizo.m.home.quizlet;

import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.new_api.queries.search.SetSearch31Query;
import co.syvizo.m.home.quizlet.new_api.queries.sets.SetDetails31Query;
import co.syvizo.m.home.quizlet.new_api.queries.user.UserSets31Query;

import java.util.List;

public final class QueryFactory {

    private static final boolean USE_NEW_API = true;

    private QueryFactory() {}

    /**
     * Each call builds a new query, so its paging starts fresh; nothing runs until execute or
     * enqueue is called.
     */
    public static QuizletQuery<List<IQuizletSet>> getUserSets(int userid) {
        return new UserSets31Query(userid);
    }

    public static QuizletQuery<IQuizletSet> getSetDetails(int setId) {
        return new SetDetails31Query(setId);
    }

    public static QuizletQuery<List<IQuizletSet>> getSetSearch(String query) {
        return new SetSearch31Query(query);
    }
}
