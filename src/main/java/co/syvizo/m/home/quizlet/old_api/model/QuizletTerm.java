/*
 * Model of one term, exposed through IQuizletTerm. The term and definition start as empty strings,
 * while id and rank can be read only through this class's own getters.
 */
package co.syvizo.m.home.quizlet.old_api.model;

import co.syvizo.m.home.quizlet.creator.IQuizletTerm;

public class QuizletTerm implements IQuizletTerm {

    private long id;
    private String term = "";
    private String definition = "";
    private int rank;

    public long getId() {
        return id;
    }

    @Override
    public String getWord() {
        return term;
    }

    @Override
    public String getDefinition() {
        return definition;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public String toString() {
        return "QuizletTerm{" +
                "id=" + id +
                ", term='" + term + '\'' +
                ", definition='" + definition + '\'' +
                ", rank=" + rank +
                '}';
    }
}
