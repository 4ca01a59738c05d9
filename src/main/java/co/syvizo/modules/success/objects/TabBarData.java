/*
 * Immutable holder of four int values, an active and an inactive one for the tab text and for the
 * tab itself, fixed at construction and read back through getters.
 */
package co.syvizo.modules.success.objects;

/**
 * Holds Data needed for Tab-Switching
 */
public class TabBarData {
    private final int textActive;
    private final int textInactive;
    private final int tabActive;
    private final int tabInactive;

    /**
     * Arguments are stored as given, in this order, and none of them is checked.
     */
    public TabBarData(int textActive, int textInactive, int tabActive, int tabInactive)
    {
        this.textActive = textActive;
        this.textInactive = textInactive;
        this.tabActive = tabActive;
        this.tabInactive = tabInactive;
    }

    public int getTextActive() {
        return textActive;
    }

    public int getTextInactive() {
        return textInactive;
    }

    public int getTabActive() {
        return tabActive;
    }

    public int getTabInactive() {
        return tabInactive;
    }
}
