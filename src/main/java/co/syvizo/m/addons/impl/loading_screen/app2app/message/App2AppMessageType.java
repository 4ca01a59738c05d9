/*
 * Lists the message types, each with a fixed int id that is sent in Intent extras. fromId searches
 * the constants in order and returns UNKNOWN for a negative id or one with no match, so decoding
 * an id never yields null.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.message;

public enum App2AppMessageType {

    UNKNOWN(0),
    INSTALL_HANDSHAKE(1),
    APP_LIST_REQUEST(2),
    APP_ENABLE_STATE_CHANGE(3),
    APP_START(4),
    MESSAGE_ACKNOWLEGED(5),
    SHORTCUT_ENABLE_STATE_CHANGE(6),
    CERTIFICATE(7);



    /**
     * Protected access lets App2AppMessage, in the same package, read the id when it writes and
     * reads extras.
     */
    protected final int id;

    App2AppMessageType(int id) {
        this.id = id;
    }

    public static App2AppMessageType fromId(int id) {
        if (id >= 0) {
            App2AppMessageType[] typeArray = App2AppMessageType.values();
            for (App2AppMessageType possibility : typeArray) {
                if (possibility.id == id) {
                    return possibility;
                }
            }
        }

        return UNKNOWN;
    }

}
