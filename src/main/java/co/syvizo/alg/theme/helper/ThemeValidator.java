/*
 * Null check for theme objects that reports the failure before throwing.
 */
package co.syvizo.alg.theme.helper;

import co.syvizo.a.exceptions.NullDataObjectException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public final class ThemeValidator {

    private ThemeValidator() {}

    /**
     * On null, builds a message from klass and object's string form, reports the exception through
     * ExceptionHandler and then throws it; a non-null theme returns with no effect.
     */
    public static void throwIfNull(MiluThemeMarker theme, Class<? extends MiluThemeMarker> klass, Object object) {
        if (theme == null) {
            NullDataObjectException exception = new NullDataObjectException(klass + " in " + object + " is null!");
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }
    }

}
