/*
 * Describes one PuzzleMathRoundDao query for tracing: a query kind plus an ordered argument list,
 * exposed as a short log string.
 */
package co.syvizo.modules.analytics.queries;

import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.modules.analytics.tracers.EnumDBTracker;

import java.util.ArrayList;

public class PuzzleMathRoundQuery implements EnumDBTracker {
    public enum Queries {
        COUNT,
        COUNT_CORRECT_SOLVED,
        COUNT_INCORRECT_SOLVED,
        COUNT_SKIPS
    }

    private ArrayList<Object> arguments = new ArrayList<Object>();
    private Queries query;

    public PuzzleMathRoundQuery(Queries query) {
        this.query = query;
    }

    /**
     * Returns this so that calls can be chained; arguments are kept in call order for getArgument.
     */
    public PuzzleMathRoundQuery addArgument(Object argument) {
        this.arguments.add(argument);
        return this;
    }

    /**
     * Valid positions run from 0 to the argument count minus one; ArrayList throws
     * IndexOutOfBoundsException otherwise.
     */
    public Object getArgument(int position) {
        return this.arguments.get(position);
    }

    @Override
    public String getLogString() {
        // Example: COUNT_SKIPS with two arguments gives PuzzleMathRoundDao.COUNT_SKIPS_(2). A null
        // query throws NullPointerException here.
        return PuzzleMathRoundDao.class.getSimpleName() + "." + query.name() + "_" + argsToString(arguments);
    }

    private String argsToString(ArrayList<Object> args) {
        // Only the argument count is written, never the argument values.
        return "(" + args.size() + ")";
    }

}
