package co.syvizo.m.jira;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Demo hook of ticket DROID-942, run on development devices only. No demo is set up for the
 * ticket in this build, so the hook only notes that it ran.
 */
public class Droid942_Dormant {

    private static final LLog LOG = LLogImpl.getLogger(Droid942_Dormant.class);

    public static void runDemo(Context context) {
        LOG.v("runDemo() DROID-942");
    }
}
