/*
 * Unchecked exception naming the class and function that met a null round, with a timing hint.
 */
package co.syvizo.modules.puzzle.exceptions;

public class NullRoundException extends RuntimeException {

    public NullRoundException(Class parent, String func) {
        super(parent + "." + func + ". If this happens due a skip, " +
                "it indicates that our round creation needs too much time!");
    }
}
