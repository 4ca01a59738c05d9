/*
 * Analytics event holding three numbers supplied by the caller: a duration and the counts of
 * scanned apps and launchers.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.TimeValueUtils;

public class LoadingScreenScan extends AnswersEventBase {

    public LoadingScreenScan(long appsScanned, long launcherScanned, long duration) {
        super(LoadingScreenScan.class);
        // The values are stored as given, with no range or unit check.
        this.putCustomAttribute("Duration", duration);
        this.putCustomAttribute("appsScanned", appsScanned);
        this.putCustomAttribute("launcherScanned", launcherScanned);
    }

    /**
     * Joins the simple class name, an underscore and the readable duration text from
     * TimeValueUtils, so a duration turns into a suffixed event name.
     */
    private static String getEventName(long duration) {
        return LoadingScreenScan.class.getSimpleName() + "_" + TimeValueUtils.createGoodReadStringFromDuration(duration);
    }
}
