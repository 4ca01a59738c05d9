/*
 * Holds four int values for the active and inactive text and tab states. They are set once in the
 * constructor and only read afterwards.
 */
package co.syvizo.m.success.objects;

public class TabBarData {

    private final int textActive;
    private final int textInactive;
    private final int tabActive;
    private final int tabInactive;

    /**
     * The argument order is text active, text inactive, tab active, tab inactive, which differs
     * from the order of the getters below.
     */
    public TabBarData(int textActive, int textInactive, int tabActive, int tabInactive) {
        this.textActive = textActive;
        this.textInactive = textInactive;
        this.tabActive = tabActive;
        this.tabInactive = tabInactive;
    }

    public int getTabActive() {
        return tabActive;
    }

    public int getTabInactive() {
        return tabInactive;
    }

    public int getTextActive() {
        return textActive;
    }

    public int getTextInactive() {
        return textInactive;
    }
}
