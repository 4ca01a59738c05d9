/*
 * Analytics event named LsShortcutAdd that records an added shortcut's app name, package name and
 * launcher label. A null shortcut still yields the event, just without attributes.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

public class ShortcutAddedEvent extends FabricEventBase {

    public ShortcutAddedEvent(Shortcut shortcut) {
        super("LsShortcutAdd");

        if (shortcut != null) {
            putCustomAttribute("AppName", shortcut.getAppName());
            putCustomAttribute("PackageName", shortcut.getPackageName());
            putCustomAttribute("Label", shortcut.getLauncher().getLabel());
        }
    }
}
