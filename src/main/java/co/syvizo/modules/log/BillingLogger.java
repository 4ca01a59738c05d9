/*
 * Logs purchase synchronisation per direction: empty results at debug level, and each product id
 * at info level as the direction, " : ", then the id.
 */
package co.syvizo.modules.log;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class BillingLogger {
    private static final LLog LOG = LLogImpl.getLogger(BillingLogger.class);

    public static void logEmptyResults(PurchaseSync direction) {
        LOG.d("No purchases for direction: " + direction);
    }

    public static void log(PurchaseSync direction, String productId) {
        LOG.i(direction + " : " + productId);
    }

    public enum PurchaseSync {
        Down,
        Up
    }

}
