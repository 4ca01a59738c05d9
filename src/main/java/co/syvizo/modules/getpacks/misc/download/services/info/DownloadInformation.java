/*
 * Collects the outcome of a download step. Duration, byte count and eTag are held in this object,
 * while the result code is written into the wrapped PackDownloadInfos. The setters return the same
 * instance for chaining. getPackDownloadInfos gives later code access to the info object that
 * received the result.
 */
package co.syvizo.modules.getpacks.misc.download.services.info;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;

public class DownloadInformation
{
    private final PackDownloadInfos packDownloadInfos;

    /**
     * Starts as an empty string rather than null, so getEtag returns null only if setETag was
     * given null.
     */
    private String eTag = "";
    private boolean isValid;


    /**
     * Both default to 0 until their setters run.
     */
    private long downloadedByteCount, downloadDuration;



    // /////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////////////

    public DownloadInformation(PackDownloadInfos packDownloadInfos)
    {
        this.packDownloadInfos = packDownloadInfos;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Build
    // /////////////////////////////////////////////////////////////////////////////////

    public DownloadInformation setDuration(long downloadDuration)
    {
        this.downloadDuration = downloadDuration;
        return this;
    }

    public DownloadInformation setByteCount(long downloadedByteCount)
    {
        this.downloadedByteCount = downloadedByteCount;
        return this;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Getter
    // /////////////////////////////////////////////////////////////////////////////////

    public long getDownloadDuration()
    {
        return downloadDuration;
    }

    /**
     * Autoboxes the primitive field, so the returned Long is never null; it is 0 when setByteCount
     * was never called.
     */
    public Long getByteCount()
    {
        return downloadedByteCount;
    }

    public DownloadInformation setResult(DownloadResult result)
    {
        packDownloadInfos.setResult(result);
        return this;
    }

    public DownloadInformation setValid()
    {
        this.isValid = true;
        return this;
    }

    public boolean isValid()
    {
        return isValid;
    }

    public PackDownloadInfos getPackDownloadInfos()
    {
        return packDownloadInfos;
    }

    public String getEtag()
    {
        return eTag;
    }

    public void setETag(String ETag) {this.eTag = ETag;}
}
