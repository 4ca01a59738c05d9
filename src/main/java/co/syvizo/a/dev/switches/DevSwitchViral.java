/*
 * Adds a single menu entry that, when run, builds a rate-app notification from the Context given
 * to doInit and sends it.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.notification.rate.RateAppNotification;

public class DevSwitchViral extends DevSwitchExecutableBase {

    public DevSwitchViral() {
        super("Viral", "Stuff with sharing, etc", false);
    }

    @Override
    public void doInit(final Context context) {
        Runnable rateUsNotification_ = new Runnable() {
            @Override
            public void run() {
                // A fresh notification is created on every run, not once during doInit.
                RateAppNotification rateAppNotification_ = RateAppNotification.create(context);
                rateAppNotification_.sendNotification();
            }
        };
        add(DevSwitchExecuteable.forRunnable(rateUsNotification_, "Show Rate Us Notification"));
    }
}
