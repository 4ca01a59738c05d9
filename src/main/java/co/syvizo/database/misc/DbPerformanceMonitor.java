/*
 * Static entry point for query timing: callers report each query's duration through addQueryTime
 * and periodically call evaluate, and both calls are forwarded to whichever Monitor is installed.
 * The monitor starts as a no-op implementation and only init can replace it, so timings reported
 * before init are dropped.
 */
package co.syvizo.database.misc;

import android.content.Context;

import co.syvizo.modules.ccc.dev.DevSwitchDbMonitor;
import co.syvizo.modules.ccc.dev.DevSwitchFactory;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class DbPerformanceMonitor {

    private static final LLog LOG = LLogImpl.getLogger(DbPerformanceMonitor.class);

    private static Monitor monitor = new MonitorNullImpl();


    public static void addQueryTime(long time, DbQueryIdent dbQueryIdent, Class type) {
        monitor.add(new PerformanceEntry(time, dbQueryIdent, type));
    }

    public static void evaluate() {
        monitor.evaluate();
    }

    /**
     * Installs MonitorDevImpl only when the dev switch is active and the state chosen for this
     * kind of device is not Inactive. That state's threshold becomes the slow-query limit;
     * otherwise the no-op monitor stays in place.
     */
    public static void init(Context context) {
        if (DevSwitchFactory.DEV_SWITCH_DB_MONITOR.isActive()) {

            if (MintUserIdentityHelper.isDevelopmentDevice(context)) {

                DevSwitchDbMonitor.StateDevDevices state =
                        DevSwitchFactory.DEV_SWITCH_DB_MONITOR.getStateDevDevices();

                if (state != DevSwitchDbMonitor.StateDevDevices.Inactive) {
                    monitor = new MonitorDevImpl();
                    monitor.enableExceptionAboveThreshold(state.getThreshold());
                } else {
                    LOG.v("No DbPerformanceMonitor for DevDevice");
                }
            } else {

                DevSwitchDbMonitor.StateNormalUsers state =
                        DevSwitchFactory.DEV_SWITCH_DB_MONITOR.getStateNormalUsers();

                if (state != DevSwitchDbMonitor.StateNormalUsers.Inactive) {
                    monitor = new MonitorDevImpl();
                    monitor.enableExceptionAboveThreshold(state.getThreshold());
                    // Normal users get slow-query reports only: with logging disabled, add stores
                    // no timings and log and evaluate do nothing.
                    monitor.disableLogging();
                } else {
                    LOG.v("No DbPerformanceMonitor for NormalUsers");
                }
            }
        }
    }
}
