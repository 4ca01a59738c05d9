package co.syvizo.modules.lockscreen.exceptions;

public class NoLSACActivityReferenceException extends Exception {

    /*
     * Just very simple, then nowhere is a java.lang.NullPointerException: Attempt to invoke virtual method 'void android.app.Activity.finish()' on a null object reference
     * thrown!
     * We are simply have not broken up with the old school
     * PS: Impossibru!
     */

    public NoLSACActivityReferenceException() {
        // The fixed message tells this case apart from a plain NullPointerException in logs.
        super("The LockscreenActivityController has a NULL reference to the activity. IMPOSSIBRU");
    }
}
