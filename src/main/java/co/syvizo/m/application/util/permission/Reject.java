/*
 * Argument guards that return their argument unchanged, so they can wrap assignments. They throw
 * IllegalArgumentException on null, or, for strings, on empty input.
 */
package co.syvizo.m.application.util.permission;

/**
 * Reject illegal data
 */
public class Reject {

    public static String ifEmpty(String s) {
        if (ifNull(s).isEmpty())
            throw new IllegalArgumentException("PreconditionException string.isEmpty() == true");

        return s;
    }

    public static <T> T ifNull(T arg) {
        if (arg == null)
            throw new IllegalArgumentException("PreconditionException arg == null");

        return arg;
    }

}
