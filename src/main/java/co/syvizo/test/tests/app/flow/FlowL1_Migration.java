/*
 * Holds a private event tester whose raiseAll logs a migration analytics start and then a finish
 * with the value 10000L, each on a freshly created event, and which reports this class as its
 * parent.
 */
package co.syvizo.test.tests.app.flow;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.events.MigrationAnalyticsEvent;
import co.syvizo.m.application.test.core.EventTester;

public class FlowL1_Migration {

    private static final LLog LOG = LLogImpl.getLogger(FlowL1_Migration.class);

    private static class MigrationEventTester implements EventTester {

        @Override
        public void raiseAll() {

            MigrationAnalyticsEvent.create()
                    .logStart();

            MigrationAnalyticsEvent.create()
                    .logFinish(10000L);
        }

        @Override
        public Class getParentClass() {
            return FlowL1_Migration.class;
        }
    }
}
