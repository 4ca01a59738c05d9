/*
 * Describes one PuzzleVocabularyRoundDao query for tracing: a query kind plus an ordered argument
 * list, shown in logs as a short string.
 */
package co.syvizo.modules.analytics.queries;

import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.modules.analytics.tracers.EnumDBTracker;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PuzzleVocabularyRoundQuery implements EnumDBTracker {

    public enum Queries {
        COUNT,
        COUNT_CORRECT_SOLVED
    }

    private ArrayList<Object> arguments = new ArrayList<Object>();
    private Queries query;

    public PuzzleVocabularyRoundQuery(Queries query) {
        this.query = query;
    }

    /**
     * Returns this so that calls can be chained; arguments keep their call order.
     */
    public PuzzleVocabularyRoundQuery addArgument(Object argument) {
        this.arguments.add(argument);
        return this;
    }

    @Override
    public String getLogString() {
        // Example: COUNT with one argument gives PuzzleVocabularyRoundDao.COUNT_(1). A null query
        // throws NullPointerException here.
        return PuzzleVocabularyRoundDao.class.getSimpleName() + "." + query.name() + "_" + argsToString(arguments);
    }

    private String argsToString(ArrayList<Object> args) {
        // Writes the argument count only, not the values.
        return "(" + args.size() + ")";
    }

    public Object getArgument(int i) {
        // Index i must lie between 0 and the argument count minus one, or ArrayList throws
        // IndexOutOfBoundsException.
        return arguments.get(i);
    }
}
