/*
 * Failure while transferring pack tables, exposing the code-only, code-plus-cause and
 * code-plus-text constructors; PackDatabase throws it with the failing query as the extra text.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.enums.PackInstallError;

public class PackTablesTransferException extends PackDownloadJobException {
    public PackTablesTransferException(PackInstallError packInstallError) {
        super(packInstallError);
    }

    public PackTablesTransferException(PackInstallError packInstallError, Exception exception) {
        super(packInstallError, exception);
    }

    public PackTablesTransferException(PackInstallError packInstallError, String add) {
        super(packInstallError, add);
    }
}
