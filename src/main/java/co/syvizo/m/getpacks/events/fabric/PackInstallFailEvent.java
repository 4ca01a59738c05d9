/*
 * Analytics event describing a failed pack install. It always records the pack id, and takes from
 * the exception its simple class name, its message cut to a valid length, the class of its cause
 * and its error code. A null exception records only packId and reports an IllegalArgumentException
 * instead.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;

/**
 * Raised when a pack could not be installed.
 */
public class PackInstallFailEvent extends AnswersEventBase
{
    public PackInstallFailEvent(int packId, PackDownloadJobException exception)
    {
        super(PackInstallFailEvent.class);
        this.putCustomAttribute("packId", packId + "");

        if (exception != null)
        {
            this.putCustomAttribute("Exception", exception.getClass().getSimpleName() + "");
            this.putCustomAttribute("Msg", this.ensureStringLenForCustomAttribute(exception.getMessage()) + "");

            if (exception.getCause() != null)
            {
                // Cause is added only when the exception has one, so this attribute may be
                // missing.
                this.putCustomAttribute("Cause", exception.getCause().getClass().getSimpleName() + "");
            }

            this.putCustomAttribute("errorCode", exception.getErrorCode() + "");
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }
}
