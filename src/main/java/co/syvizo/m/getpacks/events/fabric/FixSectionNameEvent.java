/*
 * Builds an analytics event that records a pack id and the section name taken from a pack details
 * response. When either input is null, the attribute is still set, to the literal "NULL", so every
 * event carries both keys.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;

public class FixSectionNameEvent extends FabricEventBase
{
    private final String PACK_ID = "packId";
    private final String SECTION_NAME_NEW = "sectionNameNew";

    public FixSectionNameEvent(Pack pack, GetPacksDetailsResponse detailsResponse)
    {
        super(FixSectionNameEvent.class.getSimpleName());

        if(pack != null)
        {
            // Concatenating with an empty string turns the numeric id into text, so id 17 is
            // stored as "17".
            super.putCustomAttribute(PACK_ID, "" + pack.getId());
        }
        else
        {
            super.putCustomAttribute(PACK_ID, "NULL");
        }

        if(detailsResponse != null)
        {
            super.putCustomAttribute(SECTION_NAME_NEW, detailsResponse.getSectionName());
        }
        else
        {
            super.putCustomAttribute(SECTION_NAME_NEW, "NULL");
        }
    }
}
