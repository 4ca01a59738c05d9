/*
 * Static helpers for options that cannot be instantiated; the hook logger writes a fixed verbose
 * line and ignores the option.
 */
package co.syvizo.m.alg.options;

import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.application.log.loggers.LLog;

public class OptionUtils {

    private OptionUtils() {}

    public static void logEmptyInjectHookInRound(UiOptionBase uiOptionBase, LLog logger) {
        logger.v("injectPostHookIntoRound() - nothing to do");
    }

}
