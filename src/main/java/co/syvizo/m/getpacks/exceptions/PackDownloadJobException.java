/*
 * Base for pack download and install failures: every constructor stores a PackInstallError, which
 * getErrorCode returns, and starts the message with "PackInstallError: " plus that code. Some
 * forms add a space and extra text, and some attach a cause; subclasses choose which of these to
 * expose.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.enums.PackInstallError;

import java.io.IOException;

public class PackDownloadJobException extends Exception {

    /**
     * Set once per constructor; the two cause-only constructors fix it to IO_EXCEPTION or
     * EXCEPTION.
     */
    private final PackInstallError errorCode;

    public PackDownloadJobException(PackInstallError packInstallError) {
        super("PackInstallError: " + packInstallError);
        this.errorCode = packInstallError;
    }

    public PackDownloadJobException(PackInstallError packInstallError, String add) {
        super("PackInstallError: " + packInstallError + " " + add);
        this.errorCode = packInstallError;
    }

    public PackDownloadJobException(PackInstallError packInstallError, Exception exception) {
        super("PackInstallError: " + packInstallError, exception);
        this.errorCode = packInstallError;
    }

    public PackDownloadJobException(PackInstallError packInstallError, Exception exception, String url) {
        super("PackInstallError: " + packInstallError + " " + url, exception);
        this.errorCode = packInstallError;
    }

    /**
     * Gives the same message and code as the (error, exception, url) form; only the parameter
     * order differs.
     */
    public PackDownloadJobException(PackInstallError packInstallError, String url, Exception exception) {
        super("PackInstallError: " + packInstallError + " " + url, exception);
        this.errorCode = packInstallError;
    }

    /**
     * The overload is picked by static type: an IOException held in a variable of type Exception
     * selects the Exception constructor and gets EXCEPTION, not IO_EXCEPTION.
     */
    public PackDownloadJobException(IOException exception) {
        super("PackInstallError: " + PackInstallError.IO_EXCEPTION, exception);
        this.errorCode = PackInstallError.IO_EXCEPTION;
    }

    public PackDownloadJobException(Exception exception) {
        super("PackInstallError: " + PackInstallError.EXCEPTION, exception);
        this.errorCode = PackInstallError.EXCEPTION;
    }

    public PackInstallError getErrorCode() {
        return this.errorCode;
    }

}
