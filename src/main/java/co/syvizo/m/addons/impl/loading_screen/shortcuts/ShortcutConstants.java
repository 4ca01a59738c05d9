/*
 * Holds the launcher broadcast actions for installing and uninstalling shortcuts, and the Intent
 * extra keys that the shortcut classes in this package put onto launch intents to name the target
 * package, class and app.
 */
package co.syvizo.m.addons.impl.loading_screen.shortcuts;

@SuppressWarnings("SpellCheckingInspection")
public class ShortcutConstants {

    public static final String LAUNCHER_ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static final String LAUNCHER_ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * Read only when it is present: SemperShortcut adds it just for explicit shortcuts with a
     * known manifest name.
     */
    public static final String APP_INTENT_CLASS = "co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_CLASS";

    /** Important for starting intent. */
    public static final String APP_INTENT_PACKAGE = "co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_PACKAGE";

    /** Only Important for shortcut naming. */
    public static final String APP_INTENT_NAME = "co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_NAME";
}
