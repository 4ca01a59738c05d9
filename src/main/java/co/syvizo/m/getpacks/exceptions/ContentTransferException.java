/*
 * Signals a content transfer failure during pack installation, carrying only a PackInstallError
 * code through the PackDownloadJobException base.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.enums.PackInstallError;

public class ContentTransferException extends PackDownloadJobException {

    public ContentTransferException(PackInstallError packInstallError) {
        super(packInstallError);
    }
}
