/*
 * Analytics event that records a launcher package name. The attribute is added only when the name
 * is neither null nor empty, so otherwise the event is created bare.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.StringUtils;

/**
 * Event for when LM has issues with launcher.
 */
public class LauncherNotFoundEvent extends AnswersEventBase {


    public LauncherNotFoundEvent(String packageName) {
        super(LauncherNotFoundEvent.class);

        if (StringUtils.notNullNorEmpty(packageName)) {
            this.putCustomAttribute("PackageName", packageName);
        }
    }
}
