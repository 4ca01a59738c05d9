/*
 * Analytics event for a failed pack install that records only the download job's error code, by
 * its enum name.
 */
package co.syvizo.m.getpacks.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;

public class PackInstallExceptionEventInstall extends AnswersEventBase
{
    public PackInstallExceptionEventInstall(PackDownloadJobException exception)
    {
        super(PackInstallExceptionEventInstall.class);
        putCustomAttribute("errorCode", exception.getErrorCode().name());
    }
}
