/*
 * Checked exception naming the missing string resource id. It keeps the
 * Resources.NotFoundException as its cause, set through initCause because the String constructor
 * leaves the cause unset.
 */
package co.syvizo.m.application.bugtracking.exceptions;

import android.content.res.Resources;

public class NoStringForToastException extends Exception
{
    public NoStringForToastException(int stringId, Resources.NotFoundException ex)
    {
        super("stringId = " + stringId);
        initCause(ex);
    }
}
