/*
 * Shared invite tracker whose events are all recorded under the CHECKPOINT_SHARE_INVITE category;
 * the constructor is private, so get() is the way to reach it.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;

public class CheckpointsInviteFriendsEvent extends InviteEventBase {

    private static CheckpointsInviteFriendsEvent instance = new CheckpointsInviteFriendsEvent();

    public static CheckpointsInviteFriendsEvent get() {
        return instance;
    }

    private CheckpointsInviteFriendsEvent() {
        super(EventCategory.CHECKPOINT_SHARE_INVITE);
    }
}
