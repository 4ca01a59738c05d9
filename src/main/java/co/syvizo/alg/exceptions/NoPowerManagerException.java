package co.syvizo.alg.exceptions;

public class NoPowerManagerException extends Exception {

    public NoPowerManagerException(Object source, String func, String info) {
        // Three lines result, and info stands alone without a label.
        super("SOURCE: " + source + "\n FUNC: " + func + "\n" + info);
    }

}
