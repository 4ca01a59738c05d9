package co.syvizo.alg.exceptions;

/**
 * The answer is null or empty<br>
 * <br>
 * The round has no right answer<br>
 */
public class NullOrEmptyAnswerException extends Exception {
    /**
     * String concatenation turns a null answer into the text null.
     */
    public NullOrEmptyAnswerException(Object answer) {
        super("" + answer);
    }
}
