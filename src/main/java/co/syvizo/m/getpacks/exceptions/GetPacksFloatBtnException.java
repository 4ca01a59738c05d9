/*
 * Checked exception carrying a caller-supplied error message.
 */
package co.syvizo.m.getpacks.exceptions;

public class GetPacksFloatBtnException extends Exception {
    public GetPacksFloatBtnException(String errorMsg) {
        super(errorMsg);
    }
}
