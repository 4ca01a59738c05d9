/*
 * Analytics event that records a pack's author and content kinds before a fix, read from the Pack,
 * beside the kinds after it, read from the details response. The short constants below are the
 * attribute keys. A null source is marked by the text NULL under only one of its keys.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;

public class FixKindEvent extends AnswersEventBase
{
    private final String PACK_ID = "packId";

    private final String AUTHOR_KIND_BEFORE = "AK_B";
    private final String AUTHOR_KIND_AFTER = "AK_A";

    private final String CONTENT_KIND_BEFORE = "CK_B";
    private final String CONTENT_KIND_AFTER = "CK_A";

    public FixKindEvent(Pack pack, GetPacksDetailsResponse packDetails)
    {
        super(FixKindEvent.class);

        if (pack != null)
        {
            this.putCustomAttribute(PACK_ID, pack.getId() + "");
            this.putCustomAttribute(AUTHOR_KIND_BEFORE, pack.getAuthorKindRaw() + "");
            this.putCustomAttribute(CONTENT_KIND_BEFORE, pack.getContentKindRaw() + "");

        }
        else
        {
            this.putCustomAttribute(PACK_ID, "NULL");
        }

        // With null details only AK_A is written, as NULL, and CK_A is left out, just as CK_B is
        // left out when the pack is null.
        if (packDetails != null)
        {
            this.putCustomAttribute(AUTHOR_KIND_AFTER, packDetails.getAuthorKind() + "");
            this.putCustomAttribute(CONTENT_KIND_AFTER, packDetails.getContentKind() + "");
        }
        else
        {
            this.putCustomAttribute(AUTHOR_KIND_AFTER, "NULL");
        }
    }
}
