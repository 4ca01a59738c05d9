/*
 * Wraps a set-details reply whose sets, terms and images arrive as separate lists. assignModels
 * attaches the whole term list to the first set, and getSet treats that first entry as the single
 * result.
 */
package co.syvizo.m.home.quizlet.new_api.response.sets;

import android.support.annotation.Nullable;

import co.syvizo.m.home.quizlet.new_api.model.QuizletImage;
import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletTerm;
import co.syvizo.m.home.quizlet.new_api.response.IResponse;

import java.util.List;

public class SetDetailsResponse implements IResponse {

    private List<QuizletTerm> term;
    private List<QuizletSet> set;
    private List<QuizletImage> image;

    public SetDetailsResponse() {
    }

    @Override
    public void assignModels() {
        QuizletSet quizletSet = getSet();
        // Nothing is attached when there is no set or no term list, so getSet can still return
        // null afterwards.
        if (quizletSet != null && term != null) {
            quizletSet.setTerm(term);
        }
    }

    public List<QuizletImage> getImages() {
        return image;
    }

    @Nullable
    public QuizletSet getSet() {
        // Only index 0 is read; further entries in the set list are ignored.
        if (set == null || set.isEmpty()) {
            return null;
        } else {
            return set.get(0);
        }
    }

    public List<QuizletTerm> getTerms() {
        return term;
    }
}
