/*
 * Builds an analytics event for a click on the lockscreen notification, with attributes chosen by
 * which constructor is used.
 */
package co.syvizo.m.addons.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class ClickedLockscreenNotificationEvent extends AnswersEventBase {

    public ClickedLockscreenNotificationEvent(){
        super(ClickedLockscreenNotificationEvent.class);
        putCustomAttribute("action", "disable");
    }

    public ClickedLockscreenNotificationEvent(long keepCount){
        super(ClickedLockscreenNotificationEvent.class);

        // Zero is recorded as the "keep" action. Any other count is stored only as a decimal
        // string under "keep_count", with no "action" attribute: keepCount 3 gives keep_count "3".
        if (keepCount == 0) {
            putCustomAttribute("action", "keep");
        } else {
            putCustomAttribute("keep_count", "" + keepCount);
        }

    }

}
