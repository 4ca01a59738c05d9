package co.syvizo.alg.options;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.options.impl.UiOptionBase;

public class OptionUtils {

    private static final LLog LOG = LLogImpl.getLogger(OptionUtils.class);

    /**
     * Call this, if you have nothing to inject
     */
    public static void logEmptyInjectHookInRound(UiOptionBase base) {
        // Logs under the logger of the option's own class rather than OptionUtils, so the entry
        // shows the concrete option type. A null base throws.
        LLogImpl.getLogger(base.getClass()).v("injectPostHookIntoRound() - nothing to do");
    }

    private OptionUtils() {
        // static util
    }
}
