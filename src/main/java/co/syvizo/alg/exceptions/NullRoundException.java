package co.syvizo.alg.exceptions;

/**
 * If there should be a puzzleRound, but there is none
 */
public class NullRoundException extends RuntimeException {

    /**
     * Class.toString adds a "class " prefix, e.g. "class pkg.Foo.f." before the hint.
     */
    public NullRoundException(Class parent, String function){
        super(parent + "." + function + ". If this happens due a skip, " +
                "it indicates that our round creation needs too much time!");
    }
}
