/*
 * Checked exception whose single constructor takes a message string.
 */
package co.syvizo.modules.lockscreen.exceptions;

public class LSAVerifyException extends Exception {

    public LSAVerifyException(String additionalInfo) {
        super(additionalInfo);
    }
}
