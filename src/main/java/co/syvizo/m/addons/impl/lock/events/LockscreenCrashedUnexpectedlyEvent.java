/*
 * Builds an analytics event that reports how often the keyguard crashed, along with the device
 * brand and model name. The constructor does all the work: it logs each value at debug level and
 * then stores it as a custom attribute. A null device is replaced by a fixed placeholder.
 */
package co.syvizo.m.addons.impl.lock.events;

import android.support.annotation.Nullable;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * This events tells us how often, the keyguard crashed over the whole usage time
 */
public class LockscreenCrashedUnexpectedlyEvent extends AnswersEventBase {
    private static final LLog LOG = LLogImpl.getLogger(LockscreenCrashedUnexpectedlyEvent.class, true);

    private void logAddingAttribute(String key, String value) {
        LOG.d("Add attribute: (" + key + " / " + value + " )");
    }


    public LockscreenCrashedUnexpectedlyEvent(int count, @Nullable Device device) {
        super(LockscreenCrashedUnexpectedlyEvent.class);

        //--- Crash Count ----------
        logAddingAttribute("count", String.valueOf(count));
        putCustomAttribute("count", count);


        // Without a device, both attributes are still set to "NO DEVICE", so every event carries
        // the same three keys; this branch writes no debug log.
        if (device != null) {
            logAddingAttribute("brand", device.getBrand());
            putCustomAttribute("brand", device.getBrand());

            logAddingAttribute("device", device.getDevice());
            putCustomAttribute("device", device.getDevice());
        } else {
            putCustomAttribute("brand", "NO DEVICE");
            putCustomAttribute("device", "NO DEVICE");
        }
    }
}
