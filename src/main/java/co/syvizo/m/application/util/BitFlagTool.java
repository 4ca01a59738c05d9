package co.syvizo.m.application.util;

/**
 * Sets, clears and tests flags in an int; each flag is a bit mask such as 1, 2, 4.
 */
public final class BitFlagTool {

    private BitFlagTool() { }

    public static int set(int flags, int flag) {
        return flags | flag;
    }

    public static int clear(int flags, int flag) {
        return flags & ~flag;
    }

    /**
     * True only when every bit of the mask is set.
     */
    public static boolean isSet(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
