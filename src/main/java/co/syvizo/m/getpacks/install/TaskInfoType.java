package co.syvizo.m.getpacks.install;

/**
 * Four task info kinds: start, progress, failure and success.
 */
public enum TaskInfoType {

    START,
    PROGRESS,
    FAIL,
    SUCCESS

}
