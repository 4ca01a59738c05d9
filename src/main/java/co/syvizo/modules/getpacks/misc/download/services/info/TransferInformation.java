/*
 * Keeps one step's duration and validity flag in this object and forwards its result code to the
 * wrapped PackDownloadInfos. The setters return this for chaining. getDownloadDuration and isValid
 * read back the local values, while the result has to be read from the info object.
 */
package co.syvizo.modules.getpacks.misc.download.services.info;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;

/**
 * A chainable object that records the result of a step
 * on the shared PackDownloadInfos and tracks its duration.
 */
public class TransferInformation
{
    private final PackDownloadInfos packDownloadInfos;

    /**
     * False by default; only setValid sets it, and nothing resets it.
     */
    private boolean isValid;

    /**
     * downloadDuration stays 0 until setDuration runs.
     */
    private long downloadedByteCount, downloadDuration;


    // /////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////////////

    public TransferInformation(PackDownloadInfos packDownloadInfos)
    {
        this.packDownloadInfos = packDownloadInfos;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Build process
    // /////////////////////////////////////////////////////////////////////////////////

    public TransferInformation setDuration(long downloadDuration)
    {
        this.downloadDuration = downloadDuration;
        return this;
    }


    // /////////////////////////////////////////////////////////////////////////////////
    // Getter
    // /////////////////////////////////////////////////////////////////////////////////

    public long getDownloadDuration()
    {
        return downloadDuration;
    }


    public TransferInformation setResult(DownloadResult result)
    {
        // The result is not kept in this instance, so it is visible to every holder of the same
        // PackDownloadInfos.
        packDownloadInfos.setResult(result);
        return this;
    }

    public TransferInformation setValid()
    {
        this.isValid = true;
        return this;
    }

    public boolean isValid()
    {
        return isValid;
    }

}
