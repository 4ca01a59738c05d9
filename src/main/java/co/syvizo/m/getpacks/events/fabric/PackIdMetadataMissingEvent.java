package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Raised when the id is not set in the pack metadata
 */
public class PackIdMetadataMissingEvent extends AnswersEventBase
{
    public PackIdMetadataMissingEvent(int idFromDownload)
    {
        super(PackIdMetadataMissingEvent.class);
        // Only the download id is reported, since the metadata carries none.
        this.putCustomAttribute("idFromDownload", idFromDownload + "");
    }
}
