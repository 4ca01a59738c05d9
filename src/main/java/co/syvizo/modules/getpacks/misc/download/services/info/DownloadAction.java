/*
 * Names the stages a download can report, from none through start and progress to failure or
 * success.
 */
package co.syvizo.modules.getpacks.misc.download.services.info;

public enum DownloadAction
{
    NO_ACTION,
    DOWNLOAD_START,
    DOWNLOAD_PROGRESS,
    DOWNLOAD_FAILED,
    DOWNLOAD_SUCCESSFUL;
}
