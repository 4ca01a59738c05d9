/*
 * Builds an analytics event for an app update, named after the target version code and tagged with
 * the version it came from.
 */
package co.syvizo.m.application.updates.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AppUpdateEvent extends AnswersEventBase
{


    public AppUpdateEvent(int toVersioncode, int fromVersionCode, String fromVersionName)
    {
        super(AppUpdateEvent.class.getSimpleName() + "_" + toVersioncode);

        // For fromVersionCode 40 the key is "FromV40" with value 1, so each source version shows
        // up as its own attribute.
        putCustomAttribute("FromV" + fromVersionCode, 1);
        putCustomAttribute("ToN", "4.9.913");
    }


}
