/*
 * Maps stored integer ids to shortcut image styles. fromId falls back to NONE for any id without a
 * matching constant, so an id of 5 gives NONE.
 */
package co.syvizo.modules.addons.impl.app.misc.shortcuts;

public enum ShortcutImageType {

    NONE (-1),

    UYB_BRAND (0),

    ;

    private int id;

    ShortcutImageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static ShortcutImageType fromId(int id) {
        for (ShortcutImageType type: ShortcutImageType.values()) {
            if (type.getId() == id) {
                return type;
            }
        }

        return NONE;
    }
}
