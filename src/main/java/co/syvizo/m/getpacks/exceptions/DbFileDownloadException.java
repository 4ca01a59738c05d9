/*
 * Download failure of a pack database file, built on PackDownloadJobException; the URL forms
 * append "[packUrl: '<url>']" to the code, so MALFORMED_URL with url u reads "PackInstallError:
 * MALFORMED_URL [packUrl: 'u']".
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.enums.PackInstallError;

public class DbFileDownloadException extends PackDownloadJobException {
    public DbFileDownloadException(PackInstallError packInstallError) {
        super(packInstallError);
    }

    public DbFileDownloadException(PackInstallError packInstallError, Exception exception, String url) {
        super(packInstallError, exception, "[packUrl: '" + url + "']");
    }

    public DbFileDownloadException(PackInstallError packInstallError, String url) {
        super(packInstallError, "[packUrl: '" + url + "']");
    }
}
