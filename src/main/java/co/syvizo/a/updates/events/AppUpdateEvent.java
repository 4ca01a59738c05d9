/*
 * Analytics event that encodes both versions in attribute keys with value 1, e.g. "ToV42" and
 * "FromV41", plus a fixed "ToN" version name; shouldSend always returns true.
 */
package co.syvizo.a.updates.events;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

public class AppUpdateEvent extends FabricEventBase {

    public AppUpdateEvent(long toVersion, long fromVersion) {
        super(AppUpdateEvent.class.getSimpleName());

        putCustomAttribute("ToV" + toVersion, 1);
        putCustomAttribute("FromV" + fromVersion, 1);
        putCustomAttribute("ToN", "4.7.770");
    }

    @Override
    public boolean shouldSend() {
        return true;
    }
}
