/*
 * Analytics event that carries the install version inside an attribute key with value 1, e.g.
 * "V42", plus a fixed "ToN" version-name attribute, and always allows sending.
 */
package co.syvizo.a.updates.events;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

public class AppInstallEvent extends FabricEventBase {

    public AppInstallEvent(long installVersion) {
        super(AppInstallEvent.class.getSimpleName());

        putCustomAttribute("V" + installVersion, 1);
        putCustomAttribute("ToN", "4.7.770");
    }

    @Override
    public boolean shouldSend() {
        return true;
    }
}
