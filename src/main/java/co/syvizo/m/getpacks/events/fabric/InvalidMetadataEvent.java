/*
 * Analytics event recording a pack id and the details response's section name. A null section name
 * is stored as NULL, while a null response adds no getSectionName attribute at all.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

/**
 * Raised when {@link co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse} is not valid anymore
 */
public class InvalidMetadataEvent extends AnswersEventBase
{
    public InvalidMetadataEvent(int packId, GetPacksDetailsResponse packDetailsResponse)
    {
        super(InvalidMetadataEvent.class);
        this.putCustomAttribute("packId", packId + "");

        if (packDetailsResponse != null)
        {
            if (packDetailsResponse.getSectionName() != null)
            {
                this.putCustomAttribute("getSectionName", packDetailsResponse.getSectionName());
            }
            else
            {
                this.putCustomAttribute("getSectionName", "NULL");
            }
        }
    }
}
