/*
 * Runs DevSwitches.initSynchronousSwitches at most once per process, and only for foreground or
 * test-activity origins. It records the origin that did the init, and later calls and other
 * origins only log.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Applies the synchronous dev switches once per process, for the first foreground or test screen.
 */
public class InitHelperDebug {

    private static final LLog LOG = LLogImpl.getLogger(InitHelperDebug.class, true);

    private static volatile InitCallOrigin initDoneBy = null;

    /**
     * Being synchronized on the class makes the null check and the assignment of initDoneBy one
     * step, so two screens starting at the same moment cannot both run the init.
     */
    public synchronized static void init(Context appContext, InitCallOrigin initCallOrigin) {
        switch (initCallOrigin) {
            case FOREGROUND_ACTIVITY:
            case TEST_ACTIVITY:
                if (initDoneBy != null) {
                    LOG.v("init already done by: " + initDoneBy.name() + " | This call was: " + initCallOrigin.name());
                } else {
                    DevSwitches.initSynchronousSwitches(appContext);
                    initDoneBy = initCallOrigin;
                }
                break;

            default:
                LOG.v("No init for: " + initCallOrigin);
                break;
        }
    }
}
