package co.syvizo.m.viral.invite.events;

import co.syvizo.m.application.buckets.IntEnum;

/**
 * FIXME: Refactor! Separation of concerns! Generalize options share!
 */
public enum InviteAction implements IntEnum {

    /**
     * Ids are stored with analytics rows, so keep each value unchanged once shipped; no constant
     * uses 3.
     */
    CANCEL_CLICKED(1),
    SHARE_CLICKED(2),

    INSTALL_VIA_INVITE_SUCCESS(4),

    SHARE_FAIL(5),

    /**
     * amount of successfully shared invitations (! No Firebase Analytics Invitation Id !)
     */
    SHARE_SUCCESS_COUNT(6),

    /**
     * Unique invitation id from Firebase Analytics
     */
    INVITATION_ID(7),

    SHARE_OPTIONS(8),
    SHARE_OPTION_ACTIVATE(9),

    ;

    private int id;

    InviteAction(int id) {
        this.id = id;
    }

    @Override
    public int getEnumId() {
        return this.id;
    }
}
