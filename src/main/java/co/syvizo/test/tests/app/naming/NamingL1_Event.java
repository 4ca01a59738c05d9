/*
 * Fills a shared static LogSet with three example event classes when the class is initialized.
 */
package co.syvizo.test.tests.app.naming;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.m.getpacks.events.analytics.PackAnalyticsEvent;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;

/**
 * Example event classes for the event naming layer.
 */
public class NamingL1_Event {

    public static final LogSet EXAMPLES = LogSet.create();

    static {
        EXAMPLES.add(PackEchoEvent.class);
        // Written fully qualified because its simple name clashes with the imported bus
        // PackEchoEvent.
        EXAMPLES.add(co.syvizo.m.getpacks.events.fabric.PackEchoEvent.class);
        EXAMPLES.add(PackAnalyticsEvent.class);
    }
}
