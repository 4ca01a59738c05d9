package co.syvizo.m.home.objects;

/**
 * An enum which represents the location (work, home or some place else)
 * of the user
 */
public enum LocationFlag
{
    /**
     * Declaration order fixes ordinal() and the order of values(), so reordering changes both.
     */
    AT_WORK,
    AT_HOME,
    ELSEWHERE,
}
