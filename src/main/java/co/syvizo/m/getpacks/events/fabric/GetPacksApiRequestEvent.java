/*
 * Builds an analytics event for a pack API request, tagged with the pack id and the request
 * source, and always asks to be sent.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

public class GetPacksApiRequestEvent extends FabricEventBase
{
    public GetPacksApiRequestEvent(int packId, Source source)
    {
        super(GetPacksApiRequestEvent.class.getSimpleName());

        // The id gets a prefix, so pack 42 is recorded as "ID_42".
        putCustomAttribute("Pack", "ID_" + packId);
        putCustomAttribute("Source", source.name());
    }

    public static enum Source
    {
        Metadata,
    }

    /**
     * Returning true here makes this event send whatever the base class would decide.
     */
    @Override
    public boolean shouldSend()
    {
        return true;
    }
}
