/*
 * Analytics event named LsShortcutMig that reports a total creation count. The count is attached
 * twice: as text prefixed with "C_" and as a Long attribute.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

public class LoadingScreenShortMigrationEvent extends FabricEventBase {

    public LoadingScreenShortMigrationEvent(long totalCreationCount) {
        super("LsShortcutMig");

        String totalAsString = "C_" + totalCreationCount;
        putCustomAttribute("TotalAsString", totalAsString);
        putCustomAttribute("TotalCount", Long.valueOf(totalCreationCount));
    }
}
