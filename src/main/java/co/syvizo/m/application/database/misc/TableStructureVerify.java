/*
 * Package-private class holding a logger and two switches that are both fixed to false.
 */
package co.syvizo.m.application.database.misc;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

class TableStructureVerify {

    private static final LLog LOG = LLogImpl.getLogger(TableStructureVerify.class);

    public static final boolean SEND_EXCEPTIONS_ON_ERROR = false;
    public static final boolean SEND_EVENTS = false;

    /**
     * Creates a new instance on every call instead of sharing one.
     */
    public static TableStructureVerify getInstance() {
        return new TableStructureVerify();
    }

    private void execute() {
    }

    private void handleResult(TableStructureInfo verify, Context context) {
    }


}
