package co.syvizo.view.sidemenu.items;

/**
 * Class to identify all needed menu items.
 * Use int values for a unique identification.
 */
public final class WelcomeMenuItems {

    /**
     * Constants only, never instantiated. The values are menu map keys and must stay distinct, or
     * a later put replaces an earlier item.
     */
    private WelcomeMenuItems() {}

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public static final int BUTTON_HOME = 0;
    public static final int BUTTON_SETTINGS = 1;
    public static final int BUTTON_COURSES = 2;
    public static final int BUTTON_PRACTICE = 3;
    public static final int BUTTON_STATS = 4;
    public static final int BUTTON_STORE = 5;

    public static final int BUTTON_DEBUG_COPY_DB = -1;
}
