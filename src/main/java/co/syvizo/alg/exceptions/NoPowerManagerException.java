package co.syvizo.alg.exceptions;

public class NoPowerManagerException extends Exception {

    public NoPowerManagerException(Object context, String func, String argumentName) {
        // Three lines result, and argumentName stands alone without a label.
        super("SOURCE: " + context + "\n FUNC: " + func + "\n" + argumentName);
    }

}
