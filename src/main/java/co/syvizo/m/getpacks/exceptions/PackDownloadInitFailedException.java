/*
 * Checked exception whose message is the string form of the given PackInstallTask.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.install.PackInstallTask;

public class PackDownloadInitFailedException extends Exception {

    public PackDownloadInitFailedException(PackInstallTask packInstallTask) {
        super(packInstallTask + "");
    }
}
