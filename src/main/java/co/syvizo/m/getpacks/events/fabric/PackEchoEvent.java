/*
 * Builds an analytics event named "PackEchoEvent" for a pack echo; the helpers here always allow
 * sending and create a new event for a given echo.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;
import co.syvizo.m.getpacks.tasks.pack.info.PackEcho;

public class PackEchoEvent extends FabricEventBase
{
    public PackEchoEvent(PackEcho downloadInformation)
    {
        super("PackEchoEvent");
    }

    /**
     * Returns true for every input, so no echo is filtered out.
     */
    public static boolean shouldSendFor(PackEcho detailsPreInstallPreparation)
    {
        return true;
    }

    public PackEchoEvent createFor(PackEcho packEcho)
    {
        return new PackEchoEvent(packEcho);
    }
}
