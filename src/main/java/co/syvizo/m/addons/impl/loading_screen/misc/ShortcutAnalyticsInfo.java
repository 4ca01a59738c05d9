/*
 * Maps a ShortcutInfo and an optional exception onto the generic string slots A to E of
 * AnalyticsInfoBase: app name, label, package name, exception class name and the label used for
 * the shortcut. isValidAnalyticsData rejects a null shortcut, and the slot getters other than D
 * dereference the shortcut without a check.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoBase;

public class ShortcutAnalyticsInfo extends AnalyticsInfoBase {

    private final ShortcutInfo shortcut;
    private final Exception exception;

    public ShortcutAnalyticsInfo(ShortcutInfo shortcut, @Nullable Exception exception) {
        this.shortcut = shortcut;
        this.exception = exception;
    }

    @Override
    public boolean isValidAnalyticsData() {
        return shortcut != null;
    }

    public boolean shouldSendOrStore() {
        return true;
    }

    @Override
    public String tryGetStringA() {
        return shortcut.getAppName();
    }

    @Override
    public String tryGetStringB() {
        return shortcut.getLabel();
    }

    @Override
    public String tryGetStringC() {
        return shortcut.getPackageName();
    }

    @Override
    public String tryGetStringD() {
        // Gives only the simple class name, such as IllegalStateException, and null when no
        // exception was given.
        return exception == null ? null : exception.getClass().getSimpleName();
    }
    @Override
    public String tryGetStringE() {
        return shortcut.tryGetLabelUsedForShortcut();
    }
}
