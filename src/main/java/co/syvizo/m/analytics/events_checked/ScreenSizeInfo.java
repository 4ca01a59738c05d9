/*
 * Holds an immutable summary of the device screen. The constructor turns raw integer measurements
 * into display strings via ResourcesStringUtil, and DeviceEvent.trackScreenSize stores the
 * resulting fields.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.alg.misc.ResourcesStringUtil;
import co.syvizo.m.application.log.misc.UybStringBuilder;

public class ScreenSizeInfo {

    /**
     * True when the found bucket value is 1.
     */
    public final boolean isSupported;

    public final String resourceFolder;

    public final String deviceDensityPixel;

    public final String devicePixel;



    public ScreenSizeInfo(int foundBucket, int resFolder, int resFolderDrawable,
                          int densityWidth, int densityHeight, int devicePixelWidth,
                          int devicePixelHeight) {
        // Any bucket value other than 1, including 0, counts as unsupported.
        this.isSupported = foundBucket == 1 ? true : false;
        resourceFolder = createResFolderString(resFolder, resFolderDrawable);
        deviceDensityPixel = ResourcesStringUtil.createDensityString(densityWidth, densityHeight);
        devicePixel = ResourcesStringUtil.createPixelString(devicePixelWidth, devicePixelHeight);
    }

    private String createResFolderString(int resFolder, int resFolderDrawable) {
        // A zero for either folder id counts as no match, so the fixed text "NO FOLDER FOUND" is
        // stored instead of a formatted folder string.
        if (resFolder == 0 || resFolderDrawable == 0) {
            return "NO FOLDER FOUND";
        } else {
            return ResourcesStringUtil.createResourceFolderString(resFolder, resFolderDrawable);
        }
    }

    @Override
    public String toString() {
        // The text lists the three strings but leaves out isSupported.
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first("ScreenSizeInfo");
        builder.append("devicePixel", devicePixel);
        builder.append("deviceDensityPixel", deviceDensityPixel);
        builder.append("resourceFolder", resourceFolder);

        return builder.toString();
    }
}
