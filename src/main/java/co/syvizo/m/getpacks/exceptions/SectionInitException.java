/*
 * Section initialisation failure during pack install, pairing a PackInstallError code with the
 * underlying exception as cause.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.enums.PackInstallError;

public class SectionInitException extends PackDownloadJobException {

    public SectionInitException(PackInstallError packInstallError, Exception e) {
        super(packInstallError, e);
    }
}
