/*
 * Callback for final result broadcasts forwarded by PackDownloadActionReceiver, carrying the
 * pack's download info.
 */
package co.syvizo.modules.getpacks.misc.download.services;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;

public interface PackDownloadResultListener
{
    void onPackDownloadResult(PackDownloadInfos packDownloadInfos);
}
