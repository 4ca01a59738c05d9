/*
 * Records device facts in the DEVICE analytics category: creation and changes of the anonymous id,
 * and the screen-size summary built by ScreenSizeInfo. Each method writes a verbose log line and
 * then stores one row via createAndStore, and get() returns a new instance on every call.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DeviceEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(DeviceEvent.class, true);
    private static final LLog LOG_ACCOUNTS = LLogImpl.getLogger(DeviceEvent.class, true);


    private DeviceEvent() {
        // Usage: DeviceEvent.get()
    }

    public static DeviceEvent get() {
        return new DeviceEvent();
    }

    public void trackAnonGeneration(final String newAnonId) {
        LOG_ACCOUNTS.v("trackAnonGeneration: " + newAnonId);
        // The new id is the only text field and is stored with the CREATE label.
        getDbAnalytics().createAndStore(EventCategory.DEVICE, DeviceAction.ANON_ID, EventLabel.CREATE, newAnonId);
    }

    public void trackAnonIdChange(String oldId, String newId) {
        LOG_ACCOUNTS.v("trackAnonIdChange( oldId:" + oldId + " | newId: " + newId + " )");
        // Stored with the CHANGE label, with the old id placed before the new one.
        getDbAnalytics().createAndStore(EventCategory.DEVICE, DeviceAction.ANON_ID, EventLabel.CHANGE, oldId, newId);
    }

    public void trackScreenSize(ScreenSizeInfo screenSizeInfo) {
        LOG.v("trackScreenSize: " + screenSizeInfo);
        // Stores the three strings ScreenSizeInfo computed in its constructor, followed by its
        // isSupported flag.
        getDbAnalytics().createAndStore(EventCategory.DEVICE, DeviceAction.SCREEN_SIZE, EventLabel.INFO,
                screenSizeInfo.resourceFolder,
                screenSizeInfo.deviceDensityPixel,
                screenSizeInfo.devicePixel,
                screenSizeInfo.isSupported);
    }



}
