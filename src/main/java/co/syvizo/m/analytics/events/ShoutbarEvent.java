/*
 * Records shoutbar items being seen or opened under the SHOUTBAR category, storing the bulletin
 * type's enum id as the value; callers use the shared instance from get().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.tracers.misc.actions.ShoutbarAction;
import co.syvizo.m.bulletin.BulletinType;

public class ShoutbarEvent extends AnalyticsEventBase {

    private static ShoutbarEvent instance = new ShoutbarEvent();

    public static ShoutbarEvent get() {
        return instance;
    }

    public void onSeen(BulletinType bulletinType) {
        // bulletinType must be non-null; onOpen below has the same requirement.
        getDbAnalytics().createAndStore(EventCategory.SHOUTBAR, ShoutbarAction.SEEN_ITEM, bulletinType.getEnumId());
    }

    public void onOpen(BulletinType bulletinType) {
        getDbAnalytics().createAndStore(EventCategory.SHOUTBAR, ShoutbarAction.OPEN_ITEM, bulletinType.getEnumId());
    }


}
