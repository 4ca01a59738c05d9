/*
 * Records one step's duration locally and its result code in the wrapped PackDownloadInfos.
 * setDuration, setValid and setResult each return the same instance, so they can be chained in any
 * order. getDownloadDuration reads back the stored duration.
 */
package co.syvizo.modules.getpacks.misc.download.services.info;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;

/**
 * A chainable object that records the result of a step
 * on the shared PackDownloadInfos and tracks its duration.
 */
public class IntegrityInformation
{
    private final PackDownloadInfos packDownloadInfos;

    /**
     * Starts false and becomes true only through setValid; no method in this class resets it.
     */
    private boolean isValid;

    /**
     * downloadDuration holds exactly the value last passed to setDuration, and stays 0 until then.
     */
    private long downloadedByteCount, downloadDuration;

    // /////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////////////
    public IntegrityInformation(PackDownloadInfos packDownloadInfos)
    {
        this.packDownloadInfos = packDownloadInfos;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Build process
    // /////////////////////////////////////////////////////////////////////////////////

    public IntegrityInformation setDuration(long downloadDuration)
    {
        this.downloadDuration = downloadDuration;
        return this;
    }

    public IntegrityInformation setValid()
    {
        this.isValid = true;
        return this;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Getter
    // /////////////////////////////////////////////////////////////////////////////////

    public long getDownloadDuration()
    {
        return downloadDuration;
    }

    public IntegrityInformation setResult(DownloadResult result)
    {
        packDownloadInfos.setResult(result);
        return this;
    }
}
