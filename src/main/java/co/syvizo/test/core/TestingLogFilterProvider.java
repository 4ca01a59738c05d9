/*
 * Supplies a log filter that UybTestRunner.add installs globally when registering the implementing
 * test.
 */
package co.syvizo.test.core;

import co.syvizo.a.log.filters.special.LogFilter_Base;

public interface TestingLogFilterProvider {

    LogFilter_Base getLogFilter();

}
