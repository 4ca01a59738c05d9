/*
 * Wraps a virtual view identifier in an analytics event. Its Ident attribute is the identifier's
 * name plus any postfix, read once at construction. shouldSend returns false.
 */
package co.syvizo.m.analytics;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

public class VirtualViewEvent extends FabricEventBase {

    private final VirtualViewIdentifier virtualViewIdentifier;

    public VirtualViewEvent(VirtualViewIdentifier virtualViewIdentifier) {
        super("VirtualViewEvent");
        this.virtualViewIdentifier = virtualViewIdentifier;

        this.putCustomAttribute("Ident", virtualViewIdentifier.getNameAndPostfix());
    }

    @Override
    public boolean shouldSend()
    {
        return false;
    }
}
