/*
 * Records a device screen-size event in the analytics database. A ScreenSizeInfo turns raw
 * dimensions into three strings and a support flag when it is built. trackScreenSize then hands
 * those values to createAndStore under the DEVICE category and the ScreenSize action. Instances
 * come only from create(), because the constructor is private.
 */
package co.syvizo.m.analytics.events.device;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.alg.misc.ResourcesStringUtil;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.DeviceSpecAction;

/**
 * Tracks device specs such as the screen size.
 */
public class DeviceAnalyticsEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(DeviceAnalyticsEvent.class);

    public static DeviceAnalyticsEvent create() {
        return new DeviceAnalyticsEvent();
    }

    private DeviceAnalyticsEvent() { }

    /**
     * screenSizeHolder must be non-null: the log line would print "null", but the field reads that
     * follow would then throw.
     */
    public void trackScreenSize(ScreenSizeInfo screenSizeHolder) {
        LOG.v("trackScreenSize: " + screenSizeHolder);
        // Arguments go in this order: the resource folder, the dp size, the pixel size, then the
        // support flag.
        getDbAnalytics().createAndStore(EventCategory.DEVICE, DeviceSpecAction.ScreenSize,
                screenSizeHolder.resourceFolder, screenSizeHolder.deviceDensityPixel,
                screenSizeHolder.devicePixel, screenSizeHolder.isSupported);
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.DeviceSpecs;
    }

    public static class ScreenSizeInfo {

        private final boolean isSupported;

        private final String resourceFolder;
        private final String deviceDensityPixel;
        private final String devicePixel;

        public ScreenSizeInfo(int supportedFlag, int resourceWidthDP, int resourceHeightDP,
                              int deviceWidthDP, int deviceHeightDP,
                              int deviceWidthPixel, int deviceHeightPixel) {

            // Only exactly 1 counts as supported, so 0, 2 or -1 all give false.
            isSupported = (supportedFlag == 1);
            // The folder string is guarded against zero sizes, but the two device strings below
            // are built from their values without any check.
            this.resourceFolder = createResFolderString(resourceWidthDP, resourceHeightDP);

            this.deviceDensityPixel = ResourcesStringUtil.createDensityString(deviceWidthDP, deviceHeightDP);
            this.devicePixel = ResourcesStringUtil.createPixelString(deviceWidthPixel, deviceHeightPixel);
        }

        private String createResFolderString(int resourceWidthDP, int resourceHeightDP) {
            // A zero in either dimension means no matching folder, so 0 by 640 gives the
            // placeholder instead of a folder name.
            if (resourceWidthDP == 0 || resourceHeightDP == 0) {
                return "NO FOLDER FOUND";
            } else {
                return ResourcesStringUtil.createResourceFolderString(resourceWidthDP, resourceHeightDP);
            }
        }


        @Override
        public String toString() {
            // isSupported is left out of this text, so the log line in trackScreenSize never shows
            // the flag.
            UybStringBuilder sb = UybStringBuilder.autoNewlines();
            sb.append("ScreenSizeInfo");
            sb.append("devicePixel=").append(devicePixel);
            sb.append("deviceDensityPixel=").append(deviceDensityPixel);
            sb.append("resourceFolder=").append(resourceFolder);

            return sb.toString();
        }


    }
}
