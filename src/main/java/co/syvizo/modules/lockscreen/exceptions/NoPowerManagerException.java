package co.syvizo.modules.lockscreen.exceptions;

/**
 * If we don't have an instance of PowerManager
 */
public class NoPowerManagerException extends Exception {

    public NoPowerManagerException(Object source, String func, String info) {
        // Puts source, func and info on separate lines; a null prints as "null".
        super("SOURCE: " + source + "\n FUNC: " + func + "\n" + info);
    }

}
