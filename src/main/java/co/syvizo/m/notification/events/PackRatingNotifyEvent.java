/*
 * Analytics event with no attributes, sent each time PackRatingNotification posts its
 * notification.
 */
package co.syvizo.m.notification.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PackRatingNotifyEvent extends AnswersEventBase {

    public PackRatingNotifyEvent() {
        super(PackRatingNotifyEvent.class);
    }

}
