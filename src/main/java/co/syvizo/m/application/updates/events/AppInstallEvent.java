/*
 * Builds an analytics event for a fresh install, whose name has the version code appended and
 * which carries two custom attributes.
 */
package co.syvizo.m.application.updates.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AppInstallEvent extends AnswersEventBase
{
    public AppInstallEvent(int versionCode)
    {
        super(AppInstallEvent.class.getSimpleName() + "_" + versionCode);

        // For versionCode 42 the attribute key becomes "V42" with value 1.
        putCustomAttribute("V" + versionCode, 1);
        putCustomAttribute("ToN", "4.9.913");
    }
}
