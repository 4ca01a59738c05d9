package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Raised when the Id retrieved from the Metadata
 * does not match the Id from the download
 */
public class PackIdMismatchEvent extends AnswersEventBase
{

    /**
     * Metadata id comes first and download id second; swapping the arguments swaps the two
     * reported attributes.
     */
    public PackIdMismatchEvent(int idFromMetadata, int idFromDownload)
    {
        super(PackIdMismatchEvent.class);
        this.putCustomAttribute("idFromDownload", idFromDownload + "");
        this.putCustomAttribute("idFromMetadata", idFromMetadata + "");
    }
}
