package co.syvizo.m.jira;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Demo hook of ticket DROID-818, run on development devices only. No demo is set up for the
 * ticket in this build, so the hook only notes that it ran.
 */
public class Droid818_Checkpoints {

    private static final LLog LOG = LLogImpl.getLogger(Droid818_Checkpoints.class);

    public static void runDemo(Context context) {
        LOG.v("runDemo() DROID-818");
    }
}
