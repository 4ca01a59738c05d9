/*
 * Vocabulary item selection setup failure during pack install, holding a PackInstallError code
 * and, in the second form, the underlying exception as cause.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.enums.PackInstallError;

public class VocabItemSelectionInitException extends PackDownloadJobException {
    public VocabItemSelectionInitException(PackInstallError packInstallError) {
        super(packInstallError);
    }

    public VocabItemSelectionInitException(PackInstallError packInstallError, Exception e) {
        super(packInstallError, e);
    }
}
