/*
 * Holds two shared int sentinels, both 0, one for an unset mapping and one for an unset enum id.
 */
package co.syvizo.m.analytics.tracers.misc;

public class AbstractMapBase {
    public static final int NOT_SET_MAP = 0;
    public static final int NOT_SET_ENUM = 0;
}
