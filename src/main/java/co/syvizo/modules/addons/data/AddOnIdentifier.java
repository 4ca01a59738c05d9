/*
 * Names each add-on kind and pairs it with a fixed integer id; the ids differ from declaration
 * order, which is the order values() yields.
 */
package co.syvizo.modules.addons.data;

public enum AddOnIdentifier {

    // --------------------------------------------------
    // Identifier
    // --------------------------------------------------

    APP(3),
    LOCKSCREEN_EXT(1),
    PLACE(0),
    ACTIVITY(2),
    TTS(4)
    ;


    // --------------------------------------------------
    // Infrastructure
    // --------------------------------------------------

    private final int id;

    AddOnIdentifier(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
