/*
 * Knowledge transfer failure during pack installation, pairing a PackInstallError code with the
 * underlying exception as cause.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.enums.PackInstallError;

public class KnowledgeTransferException extends PackDownloadJobException {

    public KnowledgeTransferException(PackInstallError packInstallError, Exception e) {
        super(packInstallError, e);
    }

}
