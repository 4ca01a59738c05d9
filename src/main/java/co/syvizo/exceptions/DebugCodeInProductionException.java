package co.syvizo.exceptions;

/**
 * Exceptions, that are triggered if certain code is hit in the production code.
 */
public class DebugCodeInProductionException extends Exception
{

    /**
     * Both constructors build "ORIGIN: " plus the argument; null prints as "null".
     */
    public DebugCodeInProductionException(Class aClass) {
        super("ORIGIN: " + aClass);
    }

    public DebugCodeInProductionException(Object object) {
        super("ORIGIN: " + object);
    }

}
