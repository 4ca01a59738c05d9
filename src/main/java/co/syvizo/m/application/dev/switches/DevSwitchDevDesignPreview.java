/*
 * Provides the developer switch whose doInit registers launchers for the design preview activity
 * and the recycler swipe background test activity, in that order.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.activities.RecyclerSwipeBackgroundTestActivity;
import co.syvizo.m.application.test.design.DevDesignPreviewActivity;

public class DevSwitchDevDesignPreview extends DevSwitchExecutableBase {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchDevDesignPreview.class, false);

    public DevSwitchDevDesignPreview() {
        super("Dev Design Previews", "PReviews and examples for standard designs in our app", false);
    }

    @Override
    public void doInit(Context context) {
        add(DevSwitchExecuteable.forActivity(DevDesignPreviewActivity.class, context));
        add(DevSwitchExecuteable.forActivity(RecyclerSwipeBackgroundTestActivity.class, context));
    }
}
