/*
 * Checked exception described either by a PackInstallTask's string form or by a pack name and id;
 * name "a" with id 7 gives "PackName = a | PackId = 7".
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.install.PackInstallTask;

/**
 * Will be thrown if the downloadUrl is empty.
 */
public class PackDownloadEmptyUrlException extends Exception {

    public PackDownloadEmptyUrlException(PackInstallTask task)  {
        super(task.toString());
    }

    public PackDownloadEmptyUrlException(String packageName, int packId) {
        super("PackName = " + packageName + " | PackId = " + packId);
    }
}
