/*
 * Analytics event for a failed pack update that records only the download job's error code, by its
 * enum name.
 */
package co.syvizo.m.getpacks.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;

public class PackInstallExceptionEventUpdate extends AnswersEventBase
{
    public PackInstallExceptionEventUpdate(PackDownloadJobException exception)
    {
        super(PackInstallExceptionEventUpdate.class);
        putCustomAttribute("errorCode", exception.getErrorCode().name());
    }
}
