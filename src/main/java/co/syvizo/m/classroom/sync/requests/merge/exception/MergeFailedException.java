package co.syvizo.m.classroom.sync.requests.merge.exception;

/**
 * A merge task could not bring the client's class in line with the server's class.
 */
public class MergeFailedException extends Exception {

    /**
     * The step of the merge that failed.
     */
    public enum Reason {
        ADD_PACK,
        REMOVE_PACK,
        CHANGE_ORDER,
        CHANGE_TITLE_AUTOMATIC
    }

    public MergeFailedException(Reason reason, String message) {
        super(reason + ": " + message);
    }
}
