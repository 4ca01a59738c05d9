/*
 * Analytics event that records the pack id and, when pack details are given, their section name.
 */
package co.syvizo.m.getpacks.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

public class InvalidMetadataEvent extends AnswersEventBase {

    public InvalidMetadataEvent(int packId, GetPacksDetailsResponse packDetails) {
        super(InvalidMetadataEvent.class);

        putCustomAttribute("packId", packId);

        if (packDetails != null) {
            // A null section name is sent as the text "NULL". Null details add no section
            // attribute.
            if (packDetails.getSectionName() != null)
                putCustomAttribute("getSectionName", packDetails.getSectionName());
            else
                putCustomAttribute("getSectionName", "NULL");

        }
    }
}
