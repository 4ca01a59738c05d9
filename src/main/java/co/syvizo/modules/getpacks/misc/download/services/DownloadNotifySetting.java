/*
 * Two-way choice for a pack download: show notifications, or download silently.
 */
package co.syvizo.modules.getpacks.misc.download.services;

public enum DownloadNotifySetting
{
    ShowNotifications,
    SilentDownload,
}
