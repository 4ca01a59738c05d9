/*
 * Answers event that records the screen resource folder name and the device size in dp under fixed
 * keys, plus one more attribute keyed by that folder name.
 */
package co.syvizo.m.analytics.impl.answers.events;

public class DeviceSpecScreenSizeAnswersEvent extends AnswersEventBase {

    public DeviceSpecScreenSizeAnswersEvent(String screenSpecificationName, String deviceScreenInDp, String deviceScreenInPixel, boolean isSupported) {
        super("DeviceScreenSpecification");
        super.putCustomAttribute("ResourceFolder", screenSpecificationName);
        super.putCustomAttribute("ScreenSize-DensityPixel", deviceScreenInDp);

        // The key is the folder name itself when supported, otherwise it is prefixed, e.g.
        // values-large becomes "NotSupported on values-large"; either way the value is the dp
        // string.
        String nameForCustomAttribute = ((isSupported) ? "" : "NotSupported on ") + screenSpecificationName;
        super.putCustomAttribute(nameForCustomAttribute, deviceScreenInDp);
    }
}
