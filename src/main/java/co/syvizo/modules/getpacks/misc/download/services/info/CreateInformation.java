/*
 * Pairs a PackDownloadInfos with a flag recording one step's success. The result code is not
 * stored in this object. setResult writes it into the PackDownloadInfos, so every holder of that
 * object sees it, while the flag stays local and is read through isValid.
 */
package co.syvizo.modules.getpacks.misc.download.services.info;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;

/**
 * A chainable object that records the result of a step
 * on the shared PackDownloadInfos and tracks whether the step was valid.
 */
public class CreateInformation
{
    private final PackDownloadInfos packDownloadInfos;

    /**
     * False until setValid is called; no method clears it, so once valid, an instance stays valid.
     */
    private boolean isValid;

    // /////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////////////
    public CreateInformation(PackDownloadInfos packDownloadInfos)
    {
        this.packDownloadInfos = packDownloadInfos;
    }


    // /////////////////////////////////////////////////////////////////////////////////
    // Build process
    // /////////////////////////////////////////////////////////////////////////////////
    public CreateInformation setResult(DownloadResult result)
    {
        packDownloadInfos.setResult(result);
        return this;
    }

    public CreateInformation setValid()
    {
        this.isValid = true;
        return this;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Getter
    // /////////////////////////////////////////////////////////////////////////////////
    public boolean isValid()
    {
        return isValid;
    }

}
