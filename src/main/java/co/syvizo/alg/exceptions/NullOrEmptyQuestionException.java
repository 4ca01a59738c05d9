package co.syvizo.alg.exceptions;

/**
 * The question is null or empty<br>
 * <br>
 * The round has no right question<br>
 */
public class NullOrEmptyQuestionException extends Exception{

    /**
     * String concatenation turns a null question into the text null.
     */
    public NullOrEmptyQuestionException(Object question){
        super("" + question);
    }

}
