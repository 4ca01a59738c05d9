/*
 * Analytics event that records a launcher identifier. The attribute is added only when the string
 * is neither null nor empty, so otherwise the event is created bare.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.StringUtils;

/**
 * No shortcuts for launcher.
 */
public class NoShortcutForLauncherEvent extends AnswersEventBase {

    public NoShortcutForLauncherEvent(String launcher) {
        super(NoShortcutForLauncherEvent.class);

        if (StringUtils.notNullNorEmpty(launcher)) {
            this.putCustomAttribute("Launcher", launcher);
        }
    }
}
