package co.syvizo.m.alg.exceptions;

public class NullOrEmptyQuestionException extends Exception {

    /**
     * Exception that gets thrown when a question for a vocabulary item is null or empty
     * @param obj The Object to print into the exception
     */
    public NullOrEmptyQuestionException(Object obj) {
        // The "" + obj concatenation makes a null argument print as "null".
        super("" + obj);
    }
}
