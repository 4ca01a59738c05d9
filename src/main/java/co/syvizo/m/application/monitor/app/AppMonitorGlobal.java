/*
 * Defines two monitor entries, each with its own ExtendedBucket keyed by this enum group and the
 * entry itself. enable sets the bucket's flag, and watchdogExecuteInstance then either runs
 * executeTouch or logs that the entry is inactive. inc increments the bucket's long counter.
 */
package co.syvizo.m.application.monitor.app;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.MinimumAppLifetime;

public enum AppMonitorGlobal implements IntEnum {
    /**
     * These numbers are the ids returned by getEnumId and do not depend on declaration order.
     */
    Lifetime                    (20),
    CreationCount               (25),
    ;

    private static final LLog LOG = LLogImpl.getLogger(AppMonitorGlobal.class, true);

    private final int enumId;
    private final ExtendedBucket extendedBucket;

    AppMonitorGlobal(int id) {
        this.enumId = id;
        this.extendedBucket = new ExtendedBucket(EnumIdent.AppMonitorGlobal, this);
    }

    public static void watchdogExecute() {
    }


    public void enable() {
        this.extendedBucket.set(true);
    }

    private void watchdogExecuteInstance() {
        if (this.extendedBucket.getBool()) {
            this.executeTouch();
        } else {
            LOG.v(this.getClass().getSimpleName() + " " + this.name() + ".watchdogExecuteInstance() - not active");
        }
    }

    private void executeTouch() {
        LOG.i(this.name() + ".executeTouch()");
        // Only Lifetime triggers the minimum-lifetime callbacks; any other entry only logs.
        if (this == Lifetime) {
            MinimumAppLifetime.executeMonitorCallbacks();
        }



    }


    @Override
    public int getEnumId() {
        return enumId;
    }

    public void inc() {
        this.extendedBucket.incLong();
    }
}
