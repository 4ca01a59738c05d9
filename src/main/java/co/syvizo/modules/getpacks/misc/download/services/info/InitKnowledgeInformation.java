/*
 * Holds a validity flag for one step alongside a PackDownloadInfos. setResult passes its value
 * straight to that info object rather than keeping a copy. Both builder methods return this, so a
 * caller can write setResult(...).setValid() in one expression.
 */
package co.syvizo.modules.getpacks.misc.download.services.info;

import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;

/**
 * A chainable object that records the result of a step
 * on the shared PackDownloadInfos and tracks whether the step was valid.
 */
public class InitKnowledgeInformation
{
    private final PackDownloadInfos packDownloadInfos;

    /**
     * Java default false; setValid is the only writer, so the flag can go from false to true but
     * never back.
     */
    private boolean isValid;

    // /////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////////////
    public InitKnowledgeInformation(PackDownloadInfos packDownloadInfos)
    {
        this.packDownloadInfos = packDownloadInfos;
    }


    // /////////////////////////////////////////////////////////////////////////////////
    // Build process
    // /////////////////////////////////////////////////////////////////////////////////
    public InitKnowledgeInformation setResult(DownloadResult result)
    {
        this.packDownloadInfos.setResult(result);
        return this;
    }

    public InitKnowledgeInformation setValid()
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
