/*
 * Actions the invite trackers record, each with a fixed numeric id that getEnumId returns instead
 * of the ordinal.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.application.buckets.IntEnum;

public enum InviteAction implements IntEnum {

    CANCEL_CLICKED(1),
    SHARE_CLICKED(2),

    INSTALL_VIA_INVITE_SUCCESS(4),
    SHARE_FAIL(5),
    SHARE_SUCCESS_COUNT(6),
    SHARE_SUCCESS_INVITATION_ID(7),
    SHARE_OPTION_SEEN(8),
    SHARE_OPTION_ACTIVATE(9)
    ;

    private int id;

    private InviteAction(int id) {
        this.id = id;
    }

    @Override
    public int getEnumId() {
        return id;
    }
}
