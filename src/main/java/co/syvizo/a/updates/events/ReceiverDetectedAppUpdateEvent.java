/*
 * Analytics event describing a received broadcast. It records this app's package, the intent's
 * target package or "NULL" when that is null or empty, and the action with the
 * "android.intent.action." prefix removed, e.g. "PACKAGE_REPLACED". Sending is always allowed.
 */
package co.syvizo.a.updates.events;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.util.StringUtils;
import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

/**
 * Send if a Receiver gets called
 *
 */
public class ReceiverDetectedAppUpdateEvent extends FabricEventBase {

    public ReceiverDetectedAppUpdateEvent(Intent i, Context c) {
        super(ReceiverDetectedAppUpdateEvent.class.getSimpleName());

        putCustomAttribute("c.getPackageName", c.getPackageName());

        if (StringUtils.notNullNorEmpty(i.getPackage())) {
            putCustomAttribute("i.getPackage", i.getPackage());
        } else {
            putCustomAttribute("i.getPackage", "NULL");
        }

        String action = i.getAction();
        // A null action adds no attribute at all, whereas a missing package falls back to "NULL".
        if (action != null) {
            if (action.startsWith("android.intent.action.")) {
                action = action.replace("android.intent.action.", "");
            }

            putCustomAttribute("i.getAction()", action);
        }
    }

    @Override
    public boolean shouldSend() {
        return true;
    }
}
