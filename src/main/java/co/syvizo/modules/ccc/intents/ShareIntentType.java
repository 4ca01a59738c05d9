/*
 * Enumerates share kinds, each with a numeric key that fromInt maps back to its constant.
 */
package co.syvizo.modules.ccc.intents;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * The types of share intents, each identified by a numeric key.
 */
public enum ShareIntentType {

    Screenshot(2),
    Image(3),
    Learning(4),
    App(5),
    Marketplace(6),
    Pack(7),
    Subcategory(8),
    KiGraph(9),
    Statistics_FavDay(10),
    Statistics_FavTime(11),
    SpeedShare(20),
    Feedback(21),

    FriendInvite(50);


    private static final LLog LOG = LLogImpl.getLogger(ShareIntentType.class);

    /**
     * Keys are not contiguous (2 to 11, then 20, 21 and 50), so the ordinal cannot stand in for
     * them.
     */
    private int key;

    ShareIntentType(int key) {
        this.key = key;
    }

    /**
     * Linear scan over all constants. An unknown key such as 12 is logged and yields null, which
     * callers must handle.
     */
    public static ShareIntentType fromInt(int intShareIntent) {

        for (ShareIntentType shareIntent : ShareIntentType.values()) {
            if (shareIntent.key == intShareIntent) {
                return shareIntent;
            }
        }

        LOG.e("Index not defined " + intShareIntent);
        return null;
    }

}
