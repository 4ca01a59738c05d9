/*
 * Fills the notifications developer group with the entries AllNotificationHelper.getAll builds for
 * the given context, adding them one at a time in list order; an empty list leaves the group
 * empty.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.dev.misc.AllNotificationHelper;

import java.util.List;

public class DevSwitchNotifications extends DevSwitchExecutableBase {

    public DevSwitchNotifications() {
        super("B) Notifications", "Overview of notifications", false);
    }

    @Override
    public void doInit(Context context) {
        List<DevSwitchExecuteable> all = AllNotificationHelper.getAll(context);
        for (DevSwitchExecuteable current : all) {
            add(current);
        }
    }

}
