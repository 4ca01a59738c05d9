/*
 * A SpiceException that carries only a message string and no cause.
 */
package co.syvizo.m.getpacks.data.api;

import com.octo.android.robospice.persistence.exception.SpiceException;

public class InvalidJsonResponseException extends SpiceException {
    public InvalidJsonResponseException(String s) {
        super(s);
    }
}
