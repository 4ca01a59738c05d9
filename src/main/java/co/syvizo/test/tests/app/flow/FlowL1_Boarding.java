/*
 * Enum with a single Undefined constant and a private event tester whose raiseAll raises nothing
 * and which reports this enum as its parent class.
 */
package co.syvizo.test.tests.app.flow;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.EventTester;

public enum FlowL1_Boarding {

    Undefined;

    private static final LLog LOG = LLogImpl.getLogger(FlowL1_Boarding.class);

    private static class BoardingEventTester implements EventTester {

        @Override
        public void raiseAll() {
        }

        @Override
        public Class getParentClass() {
            return FlowL1_Boarding.class;
        }
    }
}
