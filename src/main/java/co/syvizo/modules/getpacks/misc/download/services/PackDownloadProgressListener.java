/*
 * Callback for progress broadcasts forwarded by PackDownloadActionReceiver, carrying the pack's
 * download info.
 */
package co.syvizo.modules.getpacks.misc.download.services;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;

public interface PackDownloadProgressListener
{
    void onPackDownloadProgress(PackDownloadInfos packDownloadInfos);
}
