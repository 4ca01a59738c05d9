/*
 * Shared invite tracker that records every InviteEventBase event under the INVITE category; the
 * constructor is private, so callers use get().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;

public class InviteFriendsEvent extends InviteEventBase {

    private static InviteFriendsEvent instance = new InviteFriendsEvent();

    public static InviteFriendsEvent get() {
        return instance;
    }


    private InviteFriendsEvent() {
        super(EventCategory.INVITE);
    }


}
